package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the browser Java plug-in's page window (netscape.javascript.JSObject), which
 * cannot be had here. Each call prints one line to standard output naming the page function and
 * its arguments, e.g. "page: LoginResult(0, 100, 900001)", so whoever runs the applet sees what
 * the page would receive; a line break in an argument shows as \n.
 */
public class JSObject {

	public static JSObject getWindow(Applet applet) {
		return new JSObject();
	}

	public Object call(String name, Object[] args) {
		List<String> shown = new ArrayList<String>();
		for (Object arg : args)
			shown.add(oneLine(arg));
		System.out.println("page: " + name + "(" + String.join(", ", shown) + ")");
		return null;
	}

	public Object eval(String script) {
		System.out.println("page: eval(" + oneLine(script) + ")");
		return null;
	}

	static String oneLine(Object value) {
		return String.valueOf(value).replace("\n", "\\n").replace("\r", "\\r");
	}
}
