package com.zalrolia;

/**
 * The one applet of the test JVM, created as the page stand-in creates it: mc2 binds its UDP
 * port in init() and keeps its state in statics, so every test shares it.
 */
class TestPage {
	private static mc2 applet;

	static synchronized mc2 applet() {
		if (applet == null) {
			applet = new mc2();
			applet.init();
			applet.start();
		}
		return applet;
	}
}
