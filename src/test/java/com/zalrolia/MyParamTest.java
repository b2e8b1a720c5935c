/*
 * Checks that MyParam's static sequence and unique-id counters wrap near their limits, saving the
 * statics first and restoring them after.
 */
package com.zalrolia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MyParamTest {

	@Test
	public void sequenceAndUniqueIdsWrapAtTheirLimits() {
		MyParam param = new MyParam();
		int sequence = MyParam.giSequenceID, unique = MyParam.giUniqueID;
		try {
			// 0x8FFFFF steps to 0x900000, then wraps to 0x10001; 0xFFFF steps to 0x10000 and
			// 0x10001, then to 0x4001.
			MyParam.giSequenceID = 0x8FFFFF;
			assertEquals(0x900000, param.getSequenceNo());
			assertEquals(0x10001, param.getSequenceNo());
			MyParam.giUniqueID = 0xFFFF;
			assertEquals(0x10000, param.getUniqueID());
			assertEquals(0x10001, param.getUniqueID());
			assertEquals(0x4001, param.getUniqueID());
		} finally {
			MyParam.giSequenceID = sequence;
			MyParam.giUniqueID = unique;
		}
	}
}
