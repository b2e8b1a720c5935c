/*
 * Runs mc2Des both ways on a known DES vector and on a padded three-block text, then checks that
 * bad input is refused.
 */
package com.zalrolia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.math.BigInteger;
import java.util.Arrays;

import org.junit.Test;

public class mc2DesTest {

	static byte[] hex(String s) {
		// Prefixing 10 adds a leading 0x10 byte, so leading zero bytes survive and no sign byte
		// appears; dropping that byte leaves the data, e.g. 0123 gives 01 23.
		return Arrays.copyOfRange(new BigInteger("10" + s, 16).toByteArray(), 1, s.length() / 2 + 1);
	}

	@Test
	public void codesTheKnownDesVector() {
		mc2Des des = new mc2Des();
		assertEquals(0, des.CodeInfo(hex("133457799BBCDFF1"), hex("0123456789ABCDEF"), 8));
		assertArrayEquals(hex("85E813540F0AB405"), des.szCodedInfo);
		assertEquals(0, des.DecodeInfo(hex("133457799BBCDFF1"), des.szCodedInfo, 8));
		assertArrayEquals(hex("0123456789ABCDEF"), des.szDecodeInfo);
	}

	@Test
	public void padsWithZerosAndCodesEachBlockAlone() {
		byte[] key = "40719283".getBytes();
		byte[] text = "mc2 bodymc2 bodytail".getBytes();
		mc2Des des = new mc2Des();
		assertEquals(0, des.CodeInfo(key, text, text.length));
		// The 20 bytes of text round up to 24, which is three DES blocks.
		assertEquals(24, des.szCodedInfo.length);
		// ECB: two equal plain blocks give two equal coded blocks
		assertArrayEquals(Arrays.copyOfRange(des.szCodedInfo, 0, 8), Arrays.copyOfRange(des.szCodedInfo, 8, 16));
		assertEquals(0, des.DecodeInfo(key, des.szCodedInfo, 24));
		// Decoding keeps the four zero bytes of padding after the text.
		assertArrayEquals(Arrays.copyOf(text, 24), des.szDecodeInfo);
	}

	@Test
	public void failsWithoutAWorkingKeyOrWholeBlocks() {
		mc2Des des = new mc2Des();
		// A null key, a seven-byte key and a 12-byte input that is not whole blocks each give a
		// non-zero result.
		assertNotEquals(0, des.CodeInfo(null, new byte[8], 8));
		assertNotEquals(0, des.CodeInfo("1234567".getBytes(), new byte[8], 8));
		assertNotEquals(0, des.DecodeInfo("12345678".getBytes(), new byte[12], 12));
	}
}
