package com.zalrolia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LoginTest {

	@Test
	public void loginChecksAccountExtensionAndPassword() {
		mc2 applet = TestPage.applet();
		assertFalse(applet.Login("123456", "", "abcdef"));
		assertFalse(applet.Login("1234567890123456", "", "abcdef"));
		assertFalse(applet.Login("1234567", "123456", "abcdef"));
		assertFalse(applet.Login("1234567", "", "abcde"));
		assertFalse(applet.Login("1234567", "", "abcdefghijklmnop"));
		assertTrue(applet.Login("123456789012345", "12345", "abcdefghijklmno"));
		assertTrue(applet.Login("1234567", "", "abcdef"));
		assertEquals("0", new MyParam().getExtNo());
	}
}
