package server;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import com.zalrolia.mc2Des;

/**
 * Stand-in for the mc2 server, the call-centre switch that the applet signs in to; the real one
 * can't be had here. It listens on UDP (127.0.0.1, port 8007 unless an argument gives another),
 * reads the packets that the applet writes and answers each with the packet that the applet's
 * parser for it reads, built from the request's fields and from the accounts file
 * (stubs/server/accounts.txt, or the second argument). Each client has its own DES key: the
 * challenge this stand-in gave it. Lines on standard input start server events for the client
 * that signed in last: callin ID CALLER CALLEE, sms FROM TEXT, agentstate STATE,
 * callstate ID STATE, kick. It logs one line a packet received and a packet sent.
 */
public class Mc2Server implements Runnable {

	static final String[] ADDRLIST = { "NiCheng", "FullName", "Age", "Sex", "TelCode", "MobileTel",
			"FamilyTel", "Department", "Occupation", "Company", "Address", "QQ", "Email", "ImageFile",
			"Group", "InBlackList", "IsEnterPrice", "IsMeetGroup", "voipNo", "verifyPassed",
			"verifysel", "duty", "uc", "pp" };
	static final String[] PERSONINFO = { "NiCheng", "FullName", "Age", "Address", "Company",
			"Department", "Occupation", "voipNo", "Email", "ImageFile" };
	// MyParam's NUMBER_STATE_* codes
	static final int DIALING = 1, ANSWERED = 3, ASIGN = 4, DROPPED = 6;

	final DatagramSocket socket;
	/** The accounts of the file, in its order, each a map from column name to value. */
	public final List<Map<String, String>> accounts = new ArrayList<Map<String, String>>();
	final Map<SocketAddress, byte[]> keys = new HashMap<SocketAddress, byte[]>();
	final Map<SocketAddress, Map<String, String>> signedIn = new HashMap<SocketAddress, Map<String, String>>();
	SocketAddress last;
	final Random random = new SecureRandom();
	int sequence = 0x20000;

	public Mc2Server(int port, String accountsFile) throws IOException {
		String[] columns = null;
		for (String line : Files.readAllLines(Paths.get(accountsFile), StandardCharsets.UTF_8)) {
			if (line.trim().isEmpty() || line.startsWith("#"))
				continue;
			String[] values = line.split("\\|", -1);
			if (columns == null) {
				columns = values;
				continue;
			}
			Map<String, String> account = new LinkedHashMap<String, String>();
			for (int i = 0; i < columns.length; i++)
				account.put(columns[i], i < values.length ? values[i] : "");
			accounts.add(account);
		}
		socket = new DatagramSocket(port, InetAddress.getByName("127.0.0.1"));
		log("mc2 server stand-in on 127.0.0.1:" + port + ", " + accounts.size() + " accounts");
	}

	public static void main(String[] args) throws IOException {
		Mc2Server server = new Mc2Server(args.length > 0 ? Integer.parseInt(args[0]) : 8007,
				args.length > 1 ? args[1] : "stubs/server/accounts.txt");
		new Thread(server).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
			server.event(line);
	}

	public void run() {
		byte[] buffer = new byte[2048];
		while (true) {
			DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
			try {
				socket.receive(packet);
			} catch (IOException e) {
				log("stopped: " + e);
				return;
			}
			try {
				receive(packet.getSocketAddress(), Arrays.copyOf(packet.getData(), packet.getLength()));
			} catch (IOException | RuntimeException e) {
				log(packet.getSocketAddress() + " sent a packet that could not be read: " + e);
			}
		}
	}

	static void log(String line) {
		System.out.println("server: " + line);
	}

	synchronized void receive(SocketAddress client, byte[] packet) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
		if (packet.length < 22 || (in.readShort() & 0xffff) != 0xABAB) {
			log(client + " sent no mc2 packet (" + packet.length + " bytes)");
			return;
		}
		in.readShort();
		int length = in.readInt();
		int cmd = in.readUnsignedByte(), sub = in.readUnsignedByte();
		int seq = in.readInt(), total = in.readInt(), current = in.readInt();
		byte[] body = Arrays.copyOfRange(packet, 22, Math.min(packet.length, 22 + length));
		String from = client + " " + cmd + "/" + sub + " ";

		if (cmd == 0 && sub == 0) {
			byte[] key = new byte[8];
			for (int i = 0; i < 8; i++)
				key[i] = (byte) ('0' + random.nextInt(10));
			keys.put(client, key);
			log(from + "challenge " + new String(body, StandardCharsets.ISO_8859_1));
			send(client, 0, 0, seq, 1, 0, key, "challenge " + new String(key, StandardCharsets.ISO_8859_1));
			return;
		}
		if (cmd == 8) {
			log(from + (sub == 0 ? "heartbeat" : "echo") + " (seq " + seq + ")");
			if (sub == 0)
				send(client, 8, 1, seq, 1, 0, new byte[0], "echo");
			return;
		}
		byte[] key = keys.get(client);
		byte[] coded = cmd == 10 && sub == 0 ? Arrays.copyOfRange(body, Math.min(8, body.length), body.length) : body;
		mc2Des des = new mc2Des();
		if (key == null || des.DecodeInfo(key, coded, coded.length) != 0) {
			log(from + "cannot be decoded (" + (key == null ? "no challenge given" : coded.length + " bytes") + ")");
			return;
		}
		byte[] data = des.szDecodeInfo;
		DataInputStream is = new DataInputStream(new ByteArrayInputStream(data));
		Map<String, String> account = signedIn.get(client);

		switch (cmd * 256 + sub) {
		case 0x0001: {
			String accountNo = text(data, 0, 32), extNo = text(data, 32, 6), password = text(data, 38, 10);
			log(from + "sign-in account=" + accountNo + " ext=" + extNo);
			Map<String, String> found = null;
			for (Map<String, String> a : accounts)
				if (a.get("account").equals(accountNo) && a.get("password").equals(password))
					found = a;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream os = new DataOutputStream(out);
			os.write(field(accountNo, 32));
			os.writeInt(found == null ? 0 : Integer.parseInt(found.get("balance")));
			os.write(new byte[3 + 100]);
			os.writeInt(found == null ? 1 : 0);
			os.writeByte(0);
			os.write(field(found == null ? "" : accountNo, 32));
			os.write(field(found == null ? "" : found.get("extension"), 6));
			os.write(field(found == null ? "" : found.get("voipNo"), 32));
			os.write(new byte[10]);
			os.write(field(found == null ? "" : found.get("serviceTel"), 24));
			os.write(new byte[12]);
			if (found != null) {
				signedIn.put(client, found);
				last = client;
			}
			answer(client, 0, 2, out.toByteArray(), found == null ? "sign-in refused, result=1"
					: "signed in, result=0 balance=" + found.get("balance") + " voip=" + found.get("voipNo"));
			break;
		}
		case 0x0100:
		case 0x0105:
		case 0x0103:
		case 0x0202: {
			int callId = is.readInt();
			int state = sub == 0 ? DIALING : sub == 3 ? ASIGN : sub == 2 ? DIALING : is.readInt() == 1 ? ANSWERED : DROPPED;
			String what = sub == 0 ? "dial " + text(data, 4, 24) + " -> " + text(data, 34, 24)
					: sub == 5 ? (state == ANSWERED ? "hang-on" : "hang-off")
					: (sub == 3 ? "transfer to " : "add member ") + text(data, 4, 24);
			log(from + what + " call=" + callId);
			answer(client, 9, 2, ints(callId, state), "call state call=" + callId + " state=" + state);
			break;
		}
		case 0xA000: {
			int smId = readInt(data, 56);
			String to = text(data, 60, 24);
			log(from + "short message id=" + smId + " to=" + to + " text=" + text(data, 84, 200));
			answer(client, 0xA0, 1, concat(Arrays.copyOf(data, 32), field(to, 24), ints(smId, 0)),
					"short message sent id=" + smId + " to=" + to + " result=0");
			break;
		}
		case 0x0400:
		case 0x0402:
		case 0x0300: {
			int id = is.readInt();
			String what = cmd == 3 ? "fax" : sub == 0 ? "record" : "stop recording";
			log(from + what + " call=" + id);
			answer(client, cmd, sub + 1, ints(id, 0), what + " result=0");
			break;
		}
		case 0x0B01:
		case 0x0B03:
		case 0x0B05:
		case 0x0B07:
		case 0x0B23:
		case 0x0B25:
		case 0x0B09:
		case 0x0B0B:
		case 0x0B0D:
		case 0x0B0F:
		case 0x0B11:
		case 0x0B18:
		case 0x0B1B:
		case 0x0B1A: {
			byte[] identity = Arrays.copyOf(data, 53);
			String who = "number=" + text(data, 0, 24) + " centre=" + text(data, 24, 24) + " agent=" + text(data, 48, 5);
			byte[] rest;
			String what;
			if (sub == 1) {
				what = "agent sign-in tel=" + text(data, 53, 24);
				rest = ints(0, 0, 0);
			} else if (sub == 3) {
				what = "agent sign-out";
				rest = concat(ints(0), new byte[64]);
			} else if (sub == 5 || sub == 7) {
				int reason = readInt(data, sub == 5 ? 57 : 53);
				what = (sub == 5 ? "agent busy" : "agent idle") + " reason=" + reason;
				rest = concat(ints(reason, 0), new byte[64]);
			} else if (sub == 35 || sub == 37) {
				int callId = readInt(data, 53);
				what = (sub == 35 ? "agent hold" : "agent retrieve") + " call=" + callId;
				rest = new byte[] { (byte) (callId >> 8), (byte) callId, 0, 0 };
			} else {
				what = sub == 9 ? "agent listen" : sub == 11 ? "agent insert" : sub == 13 ? "supervisor hang-up"
						: sub == 15 ? "agent list" : sub == 17 ? "agent state" : sub == 24 ? "call-in list"
						: sub == 27 ? "leave reason" : "agent heartbeat";
				rest = ints(0);
			}
			log(from + what + " " + who);
			answer(client, 11, sub == 26 ? 26 : sub + 1, concat(identity, rest), what + " result=0");
			break;
		}
		case 0x0602: {
			log(from + "address list account=" + text(data, 0, 32));
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (int i = 0; i < accounts.size(); i++) {
				List<String> values = new ArrayList<String>();
				values.add(String.valueOf(i + 1));
				for (String name : ADDRLIST)
					values.add(accounts.get(i).get(name));
				out.write(ints(0));
				out.write(record(values));
			}
			answer(client, 6, 3, out.toByteArray(), "address list of " + accounts.size() + " records");
			break;
		}
		case 0x0616: {
			String voipNo = text(data, 0, 12);
			log(from + "person info voip=" + voipNo);
			for (Map<String, String> a : accounts)
				if (a.get("voipNo").equals(voipNo)) {
					List<String> values = new ArrayList<String>();
					for (String name : PERSONINFO)
						values.add(a.get(name));
					answer(client, 6, 23, concat(field(voipNo, 12), ints(0), record(values)),
							"person info of " + voipNo);
				}
			break;
		}
		case 0x0A00:
		case 0x0A0C:
		case 0x0A0D: {
			String sender = text(data, sub == 13 ? 32 : 0, 32), receiver = text(data, sub == 13 ? 0 : 32, 32);
			String what = sub == 0 ? "text message part " + current + "/" + total : sub == 12 ? "chat request" : "chat answer";
			log(from + what + " from=" + sender + " to=" + receiver);
			SocketAddress to = null;
			for (Map.Entry<SocketAddress, Map<String, String>> e : signedIn.entrySet())
				if (e.getValue().get("voipNo").equals(receiver))
					to = e.getKey();
			if (to == null) {
				log(receiver + " is not signed in: " + what + " not passed on");
				break;
			}
			des = new mc2Des();
			des.CodeInfo(keys.get(to), data, data.length);
			byte[] out = sub == 0 ? concat(keys.get(to), des.szCodedInfo) : des.szCodedInfo;
			send(to, 10, sub, seq, total, current, out, what + " passed on to " + receiver);
			break;
		}
		default:
			log(from + "not served here (" + data.length + " bytes" + (account == null ? "" : " from " + account.get("voipNo")) + ")");
		}
	}

	/** A server event, typed on standard input, for the client that signed in last. */
	public synchronized void event(String line) throws IOException {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty())
			return;
		if (last == null) {
			log("no client has signed in: " + line);
			return;
		}
		Map<String, String> account = signedIn.get(last);
		try {
			if (w[0].equals("callin") && w.length == 4)
				answer(last, 1, 9, concat(ints(Integer.parseInt(w[1])), field(w[2], 24), field(w[3], 24), field(w[3], 24)),
						"call in " + w[1] + " from " + w[2] + " to " + w[3]);
			else if (w[0].equals("sms") && w.length > 2)
				answer(last, 0xA0, 4, concat(field(w[1], 24), line.trim().split("\\s+", 3)[2].getBytes()),
						"short message from " + w[1]);
			else if (w[0].equals("agentstate") && w.length == 2)
				answer(last, 11, 19, concat(field(account.get("voipNo"), 24), field(account.get("account"), 24),
						field(account.get("extension"), 5), ints(Integer.parseInt(w[1]))), "agent state " + w[1]);
			else if (w[0].equals("callstate") && w.length == 3)
				answer(last, 9, 1, ints(Integer.parseInt(w[1]), Integer.parseInt(w[2])), "call state " + w[1] + " " + w[2]);
			else if (w[0].equals("kick") && w.length == 1)
				send(last, 0, 5, sequence++, 1, 0, new byte[0], "forced sign-out");
			else
				log("unknown event: " + line + " (callin ID CALLER CALLEE, sms FROM TEXT, agentstate STATE, callstate ID STATE, kick)");
		} catch (NumberFormatException e) {
			log("not a number in: " + line);
		}
	}

	/** Codes the body under the client's key and sends it, in parts of 1024 bytes when longer. */
	void answer(SocketAddress client, int cmd, int sub, byte[] body, String what) throws IOException {
		int total = (body.length + 1023) / 1024, seq = sequence++;
		for (int part = 0; part < total; part++) {
			mc2Des des = new mc2Des();
			byte[] piece = Arrays.copyOfRange(body, part * 1024, Math.min(body.length, part * 1024 + 1024));
			des.CodeInfo(keys.get(client), piece, piece.length);
			send(client, cmd, sub, seq, total, total > 1 ? part + 1 : 0, des.szCodedInfo,
					total > 1 ? what + " (part " + (part + 1) + "/" + total + ")" : what);
		}
	}

	void send(SocketAddress client, int cmd, int sub, int seq, int total, int current, byte[] body, String what)
			throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream os = new DataOutputStream(out);
		os.writeShort(0xABAB);
		os.writeShort(0x1011);
		os.writeInt(body.length);
		os.writeByte(cmd);
		os.writeByte(sub);
		os.writeInt(seq);
		os.writeInt(total);
		os.writeInt(current);
		os.write(body);
		socket.send(new DatagramPacket(out.toByteArray(), out.size(), client));
		log(client + " <- " + cmd + "/" + sub + " " + what + " (seq " + seq + ")");
	}

	/** A record of the address list and person info: its length in 5 digits, then each field's. */
	static byte[] record(List<String> values) {
		StringBuilder fields = new StringBuilder();
		for (String value : values)
			fields.append(String.format("%5d", value.getBytes().length)).append(value);
		return (String.format("%5d", fields.toString().getBytes().length) + fields).getBytes();
	}

	static byte[] field(String s, int length) {
		return Arrays.copyOf(s.getBytes(), length);
	}

	static String text(byte[] data, int offset, int length) {
		int end = offset;
		while (end < Math.min(data.length, offset + length) && data[end] != 0)
			end++;
		return new String(data, offset, end - offset).trim();
	}

	static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xff) << 24 | (data[offset + 1] & 0xff) << 16 | (data[offset + 2] & 0xff) << 8
				| (data[offset + 3] & 0xff);
	}

	static byte[] ints(int... values) {
		byte[] out = new byte[values.length * 4];
		for (int i = 0; i < values.length; i++)
			for (int b = 0; b < 4; b++)
				out[i * 4 + b] = (byte) (values[i] >> (24 - 8 * b));
		return out;
	}

	static byte[] concat(byte[]... parts) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts)
			out.write(part, 0, part.length);
		return out.toByteArray();
	}
}
