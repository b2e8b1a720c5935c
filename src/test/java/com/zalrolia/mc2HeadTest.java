/*
 * Checks that mc2Head takes the command and body only from a packet that starts with the 0xABAB
 * marker.
 */
package com.zalrolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.ByteBuffer;

import org.junit.Test;

public class mc2HeadTest {

	static byte[] packet(int marker, byte[] body) {
		// A 22-byte header (marker, 0x1011, body length, command 9, sub 2, then the ints 7, 1 and
		// 0) followed by the body.
		return ByteBuffer.allocate(22 + body.length).putShort((short) marker).putShort((short) 0x1011)
				.putInt(body.length).put((byte) 9).put((byte) 2).putInt(7).putInt(1).putInt(0).put(body).array();
	}

	@Test
	public void aPacketWithoutTheMarkerHasNoData() {
		byte[] body = { 1, 2, 3, 4, 5, 6, 7, 8 };
		mc2Head marked = new mc2Head(packet(0xABAB, body));
		assertEquals(9, marked.getCmd());
		assertArrayEquals(body, marked.getData());
		mc2Head unmarked = new mc2Head(packet(0xABAC, body));
		// The unmarked packet reads as command 255 with null data.
		assertEquals((byte) 255, unmarked.getCmd());
		assertNull(unmarked.getData());
	}
}
