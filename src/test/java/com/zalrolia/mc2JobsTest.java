/*
 * Drives the applet's page requests against Mc2Server on loopback and checks the lines they
 * produce. Standard output is split into lines in out, so the applet's page calls and the server's
 * log can be checked in one list. Each test notes out.size() before acting, and await searches
 * only from there, so lines from earlier tests cannot satisfy it. Several tests rely on earlier
 * ones: the sign-in of t02, call 777 from t07, and the children of t24 and t25 signing in after
 * the applet.
 */
package com.zalrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import server.Mc2Server;

/**
 * One test a job of shared/JOBS.md, through the applet as the page stand-in starts it, against
 * the mc2 server stand-in on loopback. mc2 keeps its state in statics and starts its threads once
 * a JVM, so the tests share one applet and run in name order: sign-in first, the child JVMs last
 * (the stand-in's events go to the client that signed in last).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class mc2JobsTest {

	/** Every line printed: the page lines of the JSObject stand-in and the server's log. */
	static final List<String> out = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * The real standard output, so each byte still reaches the console and the stream can be
	 * restored afterwards.
	 */
	static PrintStream console;
	static Mc2Server server;
	static mc2 applet;
	static Map<String, String> me;

	@BeforeClass
	public static void startServerThenApplet() throws IOException {
		console = System.out;
		// Replaced before the server and the applet start, so their first lines are caught too.
		// write is synchronized because several threads print at once. Each newline closes one
		// entry of out, while a partial line waits in line.
		System.setOut(new PrintStream(new OutputStream() {
			final ByteArrayOutputStream line = new ByteArrayOutputStream();

			@Override
			public synchronized void write(int b) {
				console.write(b);
				if (b != '\n')
					line.write(b);
				else {
					out.add(line.toString());
					line.reset();
				}
			}
		}, true));
		server = new Mc2Server(8007, "stubs/server/accounts.txt");
		Thread serverThread = new Thread(server);
		// A daemon thread, so the JVM can end while this thread is blocked in receive.
		serverThread.setDaemon(true);
		serverThread.start();
		// The applet signs in as the file's first account; t24 and t25 use the second.
		me = server.accounts.get(0);

		System.setProperty("mc2.server", "127.0.0.1");
		applet = new mc2();
		applet.init();
		applet.start();
		// Type 0 makes results appear as page: Name(args) lines. t12 and t21 switch to type 1, the
		// URL form, and set 0 again in finally.
		applet.setJSObjectType(0);
		applet.begin();
	}

	@AfterClass
	public static void restoreOutput() {
		System.setOut(console);
	}

	/** The first line from index from on that holds text, waiting for it up to 10 s. */
	static String await(List<String> lines, int from, String text) throws InterruptedException {
		// Polls every 20 ms, 500 times in all, which is about 10 s.
		for (int waited = 0; waited < 10000; waited += 20) {
			// Iterating a view of a synchronized list needs the list's own lock; otherwise a line
			// added meanwhile breaks the loop with ConcurrentModificationException.
			synchronized (lines) {
				for (String line : lines.subList(from, lines.size()))
					if (line.contains(text))
						return line;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no line with " + text);
	}

	/** Holds the applet's send-queue lock from another thread for 300 ms, as the send thread holds it to poll. */
	static void sendQueueBusy() throws InterruptedException {
		// The latch makes this method return only once the other thread holds the lock, so the
		// caller's next request is sure to find the queue busy.
		CountDownLatch held = new CountDownLatch(1);
		new Thread(() -> {
			applet.SendQueueLock.lock();
			try {
				held.countDown();
				Thread.sleep(300);
			} catch (InterruptedException e) {
			} finally {
				applet.SendQueueLock.unlock();
			}
		}).start();
		held.await();
	}

	/**
	 * Counts without waiting. t11 and t12 call it only after awaiting a later marker line, to show
	 * that no extra lines came.
	 */
	static List<String> linesWith(int from, String text) {
		List<String> found = new ArrayList<String>();
		synchronized (out) {
			for (String line : out.subList(from, out.size()))
				if (line.contains(text))
					found.add(line);
		}
		return found;
	}

	@Test
	public void t01_everyRequestReturnsMinusOneBeforeSignIn() {
		assertFalse(applet.isLogin());
		int[] results = { applet.DialOut("13812345678", "01062345678"),
				applet.SendShortMsg(true, "13912345678", "hello"), applet.HangOff(1), applet.HangOn(1),
				applet.TransferCall(1, "13912345678"), applet.AddNumber(1, "13912345678"),
				applet.StartRecord(1), applet.StopRecord(1), applet.TransferFax(1),
				applet.AgentLogin("13812345678"), applet.AgentLogout(), applet.AgentBusy(60, 1),
				applet.AgentIdle(1), applet.AgentState(), applet.AgentLeaveReason(), applet.AgentHold(1),
				applet.AgentRetrieve(1), applet.AgentListen(1, 1, "900002", "7654321", "802"),
				applet.AgentInsert(1, 1, "900002", "7654321", "802"),
				applet.AgentSuphungup(1, "900002", "7654321", "802"), applet.AgentList(1),
				applet.AgentCallinList(1) };
		for (int result : results)
			assertEquals(-1, result);
	}

	@Test
	public void t02_loginRefusesBadInputThenSignsIn() throws InterruptedException {
		// Each refused call changes one field of an accepted one: an account of 6 or 16 digits, a
		// six-digit extension, or a password of 5 or 16 characters.
		assertFalse(applet.Login("123456", "", "abcdef"));
		assertFalse(applet.Login("1234567890123456", "", "abcdef"));
		assertFalse(applet.Login("1234567", "123456", "abcdef"));
		assertFalse(applet.Login("1234567", "", "abcde"));
		assertFalse(applet.Login("1234567", "", "abcdefghijklmnop"));
		int from = out.size();
		assertTrue(applet.Login(me.get("account"), "", me.get("password")));
		assertEquals("page: LoginResult(0, " + me.get("balance") + ", " + me.get("voipNo") + ")",
				await(out, from, "page: LoginResult("));
		assertTrue(applet.isLogin());
		// an empty extension goes out as "0"; the server's port 8007 is taken, so the applet has 8008
		await(out, from, "127.0.0.1:8008 0/1 sign-in account=" + me.get("account") + " ext=0");
	}

	@Test
	public void t03_heartbeatsAreSentAndAnswered() throws InterruptedException {
		int from = out.size();
		// Waits for the applet's next 8/0 heartbeat and the server's 8/1 echo; the applet must
		// still be signed in afterwards.
		await(out, from, "127.0.0.1:8008 8/0 heartbeat");
		await(out, from, "127.0.0.1:8008 <- 8/1 echo");
		assertTrue(applet.isLogin());
	}

	@Test
	public void t03_sendingGoesOnAfterASendFails() throws InterruptedException {
		// a datagram over UDP's size limit: its send fails with an IOException
		applet.SendQueueLock.lock();
		try {
			// 70000 bytes is above 65507, the largest UDP payload over IPv4. The add is done under
			// SendQueueLock, as the send thread's own access is.
			applet.SendQueue.add(new byte[70000]);
		} finally {
			applet.SendQueueLock.unlock();
		}
		int from = out.size();
		// This dial is queued behind the failing datagram, so its CallState shows that the send
		// thread went on after the failure.
		int callId = applet.DialOut("13812345678", "01062345678");
		await(out, from, "page: CallState(" + callId + ", ");
	}

	@Test
	public void t04_dialOutGetsItsCallState() throws InterruptedException {
		int from = out.size();
		int callId = applet.DialOut("13812345678", "01062345678");
		assertTrue(callId > 0);
		await(out, from, "page: CallState(" + callId + ", ");
		// This dial is requested while another thread holds the queue lock, and it must still go
		// out once the lock is released.
		sendQueueBusy();
		callId = applet.DialOut("13812345678", "01062345678");
		await(out, from, "page: CallState(" + callId + ", ");
	}

	@Test
	public void t05_callControlGetsCallStates() throws InterruptedException {
		int callId = applet.DialOut("13812345678", "01062345678");
		// from is taken again before each request, so each await needs a CallState line that this
		// request produced.
		int from = out.size();
		assertEquals(0, applet.HangOn(callId));
		await(out, from, "page: CallState(" + callId + ", ");
		from = out.size();
		assertEquals(0, applet.TransferCall(callId, "13912345678"));
		await(out, from, "page: CallState(" + callId + ", ");
		from = out.size();
		assertEquals(0, applet.AddNumber(callId, "13512345678"));
		await(out, from, "page: CallState(" + callId + ", ");
		from = out.size();
		assertEquals(0, applet.HangOff(callId));
		await(out, from, "page: CallState(" + callId + ", ");
	}

	@Test
	public void t06_shortMessageGetsItsResult() throws InterruptedException {
		int from = out.size();
		int messageId = applet.SendShortMsg(true, "13912345678", "see you at five");
		assertTrue(messageId > 0);
		await(out, from, "page: SendSMSResult(" + messageId + ", 0, 13912345678)");
	}

	@Test
	public void t07_incomingCallReachesThePage() throws Exception {
		int from = out.size();
		// server.event goes to the client that signed in last, which here is the applet. Call 777
		// is reused by t08 and t19, and the callee appears twice in the expected line.
		server.event("callin 777 13912345678 01062345678");
		await(out, from, "page: CallIn(777, 13912345678, 01062345678, 01062345678)");
	}

	@Test
	public void t08_recordingAndFaxOfTheIncomingCall() throws InterruptedException {
		int from = out.size();
		// These act on call 777, which t07 announced.
		assertEquals(0, applet.StartRecord(777));
		await(out, from, "page: StartRecordResult(0)");
		assertEquals(0, applet.StopRecord(777));
		await(out, from, "page: StopRecordResult(0)");
		assertEquals(0, applet.TransferFax(777));
		await(out, from, "page: TransferFax(0)");
	}

	@Test
	public void t09_agentSignsInChangesStateAndSignsOut() throws InterruptedException {
		// from is not moved, because each awaited state number differs: 2 after sign-in, 6 busy, 8
		// idle, 36 hold, 38 retrieve and 4 after sign-out.
		int from = out.size();
		assertEquals(0, applet.AgentLogin("13812345678"));
		await(out, from, "page: AgentState(2)");
		assertEquals(0, applet.AgentBusy(60, 2));
		await(out, from, "page: AgentState(6)");
		assertEquals(6, applet.getAgentstate());
		assertEquals(0, applet.AgentIdle(1));
		await(out, from, "page: AgentState(8)");
		assertEquals(8, applet.getAgentstate());
		assertEquals(0, applet.AgentHold(7));
		await(out, from, "page: AgentState(36)");
		assertEquals(36, applet.getAgentstate());
		assertEquals(0, applet.AgentRetrieve(7));
		await(out, from, "page: AgentState(38)");
		assertEquals(38, applet.getAgentstate());
		assertEquals(0, applet.AgentLogout());
		await(out, from, "page: AgentState(4)");
	}

	@Test
	public void t10_agentQueriesAndSupervisionReachTheServer() throws InterruptedException {
		int from = out.size();
		assertEquals(0, applet.AgentState());
		assertEquals(0, applet.AgentLeaveReason());
		assertEquals(0, applet.AgentList(1));
		assertEquals(0, applet.AgentCallinList(1));
		assertEquals(0, applet.AgentListen(1, 2, "900002", "7654321", "802"));
		assertEquals(0, applet.AgentInsert(1, 2, "900002", "7654321", "802"));
		assertEquals(0, applet.AgentSuphungup(1, "900002", "7654321", "802"));
		// Each request returns 0 at once. The server's log line, command 11 with its sub, shows
		// that the request arrived carrying the account's voip number.
		for (String request : new String[] { "11/17 agent state", "11/27 leave reason", "11/15 agent list",
				"11/24 call-in list", "11/9 agent listen", "11/11 agent insert", "11/13 supervisor hang-up" })
			await(out, from, request + " number=" + me.get("voipNo"));
	}

	@Test
	public void t11_addressListArrivesInPartsAndIsJoined() throws InterruptedException {
		int from = out.size();
		applet.QUERY_ADDRLIST();
		// The list of all accounts takes more than one 1024-byte part, so a second part is logged;
		// the page still gets each record once.
		await(out, from, "6/3 address list of " + server.accounts.size() + " records (part 2/2)");
		for (int i = 0; i < server.accounts.size(); i++) {
			Map<String, String> a = server.accounts.get(i);
			await(out, from, "page: QueryAddrListResult(" + (i + 1) + ", " + a.get("NiCheng") + ", "
					+ a.get("FullName") + ", " + a.get("Age") + ", ");
		}
		// A later dial serves as a marker. Once its CallState arrives, the counts below can show
		// one line for each record and no person-info line.
		int callId = applet.DialOut("13812345678", "01062345678");
		await(out, from, "page: CallState(" + callId + ", ");
		assertEquals(server.accounts.size(), linesWith(from, "page: QueryAddrListResult(").size());
		assertEquals(0, linesWith(from, "page: qryPersonInfoResult(").size());
	}

	@Test
	public void t12_addressListOfOneRecordLeavesThePacketThreadRunning() throws InterruptedException {
		List<Map<String, String>> all = new ArrayList<Map<String, String>>(server.accounts);
		// Cuts the list to the first account under the server's lock, which receive also holds, so
		// the list fits one packet. The copy in all lets finally restore it.
		synchronized (server) {
			server.accounts.subList(1, all.size()).clear();
		}
		int from = out.size();
		try {
			applet.QUERY_ADDRLIST();
			await(out, from, "page: QueryAddrListResult(1, " + me.get("NiCheng") + ", ");
			int callId = applet.DialOut("13812345678", "01062345678");
			await(out, from, "page: CallState(" + callId + ", ");
			applet.setJSObjectType(1);
			applet.QUERY_ADDRLIST();
			await(out, from, "?Action=QueryAddrListResult&Result=0&ID=1&NiCheng=Lin&FullName=Lin+Wei&");
		} finally {
			applet.setJSObjectType(0);
			synchronized (server) {
				server.accounts.clear();
				server.accounts.addAll(all);
			}
		}
		// Exactly one page-form line is expected, because the second list arrived as a URL.
		assertEquals(1, linesWith(from, "page: QueryAddrListResult(").size());
		assertEquals(0, linesWith(from, "page: qryPersonInfoResult(").size());
	}

	@Test
	public void t13_personInfoOfAVoipNumber() throws InterruptedException {
		// The expected line lists the second account's fields in this order: NiCheng, FullName,
		// Age, Department, Occupation, Company, Address, Email, ImageFile, voipNo.
		Map<String, String> a = server.accounts.get(1);
		int from = out.size();
		applet.QUERY_PERSONINFO(a.get("voipNo"));
		assertEquals("page: qryPersonInfoResult(" + String.join(", ", a.get("NiCheng"), a.get("FullName"), a.get("Age"),
				a.get("Department"), a.get("Occupation"), a.get("Company"), a.get("Address"), a.get("Email"),
				a.get("ImageFile"), a.get("voipNo")) + ")", await(out, from, "page: qryPersonInfoResult("));
	}

	@Test
	public void t14_chatControlComesBackToItsOwnNumber() throws InterruptedException {
		int from = out.size();
		// The chat is addressed to the applet's own voip number, so the server passes it back to
		// this same applet.
		applet.CHAT_FUNC(me.get("voipNo"), "let us chat");
		await(out, from, "page: Req_CHAT_FUNC(" + me.get("voipNo") + ", let us chat)");
		applet.CHAT_FUNC_RESULT(me.get("voipNo"), "agreed", 0);
		await(out, from, "page: Req_CHAT_FUNC_RESULT(" + me.get("voipNo") + ", agreed, 0)");
		sendQueueBusy();
		applet.CHAT_FUNC(me.get("voipNo"), "still there?");
		await(out, from, "page: Req_CHAT_FUNC(" + me.get("voipNo") + ", still there?)");
	}

	@Test
	public void t15_textMessagesShortAndInParts() throws InterruptedException {
		String voip = me.get("voipNo"), head = "page: Rev_MSG_TXT(" + voip + ", " + voip + ", 20261217120000, ";
		int from = out.size();
		// Control words are dropped and \par becomes a line break, which the page line shows as
		// \n.
		applet.Send_MSG_TXT(voip, "20261217120000", "{\\rtf1\\ansi hello\\par world}");
		assertEquals(head + "hello\\nworld\\n)", await(out, from, head));

		StringBuilder text = new StringBuilder("{\\rtf1 ");
		// The 250 words make a text of 1898 characters, which the server's log shows arriving in
		// two parts.
		for (int i = 0; i < 250; i++)
			text.append("word").append(i).append(' ');
		text.append('}');
		from = out.size();
		applet.Send_MSG_TXT(voip, "20261217120000", text.toString());
		await(out, from, "10/0 text message part 2/2");
		// The joined text is expected exactly as sent, with braces and control words kept, unlike
		// the short message.
		assertEquals(head + text + ")", await(out, from, head));
	}

	@Test
	public void t17_incomingShortMessageReachesThePage() throws Exception {
		int from = out.size();
		server.event("sms 13912345678 see you at five");
		await(out, from, "page: RecvSMS(13912345678, see you at five)");
		server.event("sms 13912345678 明天下午见");
		await(out, from, "page: RecvSMS(13912345678, 明天下午见)");
	}

	@Test
	public void t18_agentStateEventReachesThePage() throws Exception {
		int from = out.size();
		server.event("agentstate 19");
		await(out, from, "page: AgentState(19)");
		assertEquals(19, applet.getAgentstate());
	}

	@Test
	public void t19_callStateReportReachesThePage() throws Exception {
		int from = out.size();
		server.event("callstate 777 5");
		await(out, from, "page: CallState(777, 5)");
		// the echo of a report is queued while another thread holds the send queue
		from = out.size();
		// The server's 9/1 report line ends with (seq N). The applet's echo, queued while the lock
		// was held, must be logged as 8/1 with the same N.
		sendQueueBusy();
		server.event("callstate 777 6");
		String sent = await(out, from, "<- 9/1 call state 777 6");
		await(out, from, "127.0.0.1:8008 8/1 echo " + sent.substring(sent.lastIndexOf("(seq ")));
	}

	@Test
	public void t21_crmModeOpensTheCrmUrl() throws Exception {
		String url = "http://crm.example/agent.jsp";
		int from = out.size();
		// With type 1, results go to the URL set by SetCrmUrl as open or eval lines, with their
		// values URL-encoded.
		applet.setJSObjectType(1);
		try {
			applet.SetCrmUrl(url);
			assertEquals(url, applet.getCrmURL());
			server.event("agentstate 19");
			await(out, from, "page: eval(javascript:window.open(\"" + url + "?Action=AgentState&iState=19\"))");
			// values from the packets are encoded in the URL
			applet.QUERY_ADDRLIST();
			await(out, from, "page: open(" + url + "?Action=QueryAddrListResult&Result=0&ID=1&NiCheng=Lin&FullName=Lin+Wei&");
			// 150 copies make a long text. As in t15, it arrives whole and unstripped, then
			// encoded, with & as %26 and a space as +.
			String text = "{\\rtf1 " + String.join(" ", Collections.nCopies(150, "fish & chips")) + "}";
			applet.Send_MSG_TXT(me.get("voipNo"), "20261217120000", text);
			assertTrue(await(out, from, "Action=Rev_MSG_TXT").endsWith("&szContent=" + URLEncoder.encode(text, "UTF-8") + ")"));
			from = out.size();
			applet.Send_MSG_TXT(me.get("voipNo"), "20261217120000", "{\\rtf1 fish & chips}");
			// The short text is stripped to fish & chips plus a line break, which encodes as
			// fish+%26+chips%0A.
			assertTrue(await(out, from, "Action=Rev_MSG_TXT").endsWith("&szContent=fish+%26+chips%0A)"));
			applet.QUERY_PERSONINFO("900002");
			await(out, from, "?Action=qryPersonInfoResult&Result=0&NiCheng=Zhao&FullName=Zhao+Min&");
			applet.CHAT_FUNC(me.get("voipNo"), "let us chat");
			await(out, from, "&Reason=let+us+chat)");
		} finally {
			applet.setJSObjectType(0);
		}
	}

	@Test
	public void t22_appletInfoNamesTheApplet() {
		assertTrue(applet.getAppletInfo().contains("mc2 applet"));
	}

	@Test
	public void t23_requestsRefuseNumbersAndTextOutsideTheirRules() {
		char[] longText = new char[201];
		Arrays.fill(longText, 'a');
		// The applet is signed in by now, so these -1 results answer the arguments: a six-digit
		// callee, a number starting 199, 201 characters of text, an all-zero number and a
		// seven-digit telephone.
		assertEquals(-1, applet.DialOut("13812345678", "123456"));
		assertEquals(-1, applet.SendShortMsg(true, "19912345678", "hello"));
		assertEquals(-1, applet.SendShortMsg(true, "13912345678", new String(longText)));
		assertEquals(-1, applet.TransferCall(1, "00000000"));
		assertEquals(-1, applet.AgentLogin("1381234"));
	}

	/** The page stand-in in a child JVM against the same server stand-in, with its output lines. */
	static Process page(List<String> lines, String calls) throws IOException {
		// Runs browser.Page from target/classes in a new JVM limited to java.desktop and the
		// modules it requires, with the same server property.
		Process page = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "--limit-modules",
				"java.desktop", "-Dmc2.server=127.0.0.1", "-cp", "target/classes", "browser.Page")
				.redirectErrorStream(true).start();
		// Standard error is merged into the output, and a daemon thread copies each line into
		// lines, so await can watch it just as it watches out.
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(page.getInputStream()))) {
				for (String line; (line = in.readLine()) != null;)
					lines.add(line);
			} catch (IOException e) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		Writer in = new OutputStreamWriter(page.getOutputStream());
		// Repeats the applet's setup here before the calls. Input stays open, because closing it
		// ends Page's loop and stops the applet.
		in.write("setJSObjectType 0\nbegin\n" + calls);
		in.flush();
		return page;
	}

	@Test
	public void t24_wrongPasswordIsRefusedInAnotherApplet() throws Exception {
		Map<String, String> a = server.accounts.get(1);
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		Process page = page(lines, "Login " + a.get("account") + " \"\" " + a.get("password") + "x\n");
		try {
			assertEquals("page: LoginResult(1, 0, )", await(lines, 0, "page: LoginResult("));
		} finally {
			// Closing input ends the page loop, which calls stop, and the child must then exit
			// within 10 s.
			page.getOutputStream().close();
			assertTrue(page.waitFor(10, TimeUnit.SECONDS));
		}
	}

	@Test
	public void t25_forcedSignOutEndsTheProgram() throws Exception {
		Map<String, String> a = server.accounts.get(1);
		List<String> lines = Collections.synchronizedList(new ArrayList<String>());
		Process page = page(lines, "Login " + a.get("account") + " \"\" " + a.get("password") + "\n");
		try {
			await(lines, 0, "page: LoginResult(0, " + a.get("balance") + ", " + a.get("voipNo") + ")");
			// The refused sign-in of t24 did not make that child the server's last client, so the
			// kick reaches this child, which signed in after the applet.
			server.event("kick");
			await(lines, 0, "page: ForceLoginOut(this_account_login_from_other_place)");
			// Input is still open, so the exit with status 0 comes from the forced sign-out
			// itself.
			assertTrue(page.waitFor(10, TimeUnit.SECONDS));
			assertEquals(0, page.exitValue());
		} finally {
			page.destroyForcibly();
		}
	}
}
