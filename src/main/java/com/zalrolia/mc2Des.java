package com.zalrolia;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The packet body cipher: plain DES in ECB mode under the 8-byte challenge, the data
 * zero-padded to a multiple of 8 bytes. Each call returns 0 on success, with the result in
 * szCodedInfo or szDecodeInfo, and non-zero when it cannot work.
 */
public class mc2Des {
	public byte[] szCodedInfo = null;
	public byte[] szDecodeInfo = null;

	public int CodeInfo(byte[] key, byte[] data, int len)
	{
		szCodedInfo = run(Cipher.ENCRYPT_MODE, key, data, (len + 7) / 8 * 8, len);
		return szCodedInfo == null ? 1 : 0;
	}

	public int DecodeInfo(byte[] key, byte[] data, int len)
	{
		szDecodeInfo = len % 8 != 0 ? null : run(Cipher.DECRYPT_MODE, key, data, len, len);
		return szDecodeInfo == null ? 1 : 0;
	}

	// Copies the first len bytes of data into a zeroed block of size bytes and runs DES over it.
	private byte[] run(int mode, byte[] key, byte[] data, int size, int len)
	{
		if (key == null || key.length != 8 || data == null || len < 0 || len > data.length)
			return null;
		byte[] block = new byte[size];
		System.arraycopy(data, 0, block, 0, len);
		try {
			Cipher des = Cipher.getInstance("DES/ECB/NoPadding");
			des.init(mode, new SecretKeySpec(key, "DES"));
			return des.doFinal(block);
		} catch (Exception e) {
			return null;
		}
	}
}
