package browser;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalrolia.mc2;

/**
 * Stand-in for the browser page that loads the mc2 applet: it creates com.zalrolia.mc2, calls
 * init() and start(), shows the applet in a window, then reads page calls from standard input,
 * one a line: the name of a public method of mc2 and its arguments, separated by spaces ("a b"
 * holds a space, "" is the empty string). Each is called and what it returns is printed. At the
 * end of the input the page is left, so the applet's stop() is called.
 */
public class Page {

	static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) throws Exception {
		mc2 applet = new mc2();
		applet.init();
		applet.start();
		Frame window = new Frame("mc2");
		window.add(applet);
		window.setSize(480, 80);
		window.setVisible(true);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			List<String> words = new ArrayList<String>();
			Matcher m = WORD.matcher(line);
			while (m.find())
				words.add(m.group(1) != null ? m.group(1) : m.group(2));
			if (!words.isEmpty())
				call(applet, words.get(0), words.subList(1, words.size()));
		}
		applet.stop();
	}

	static void call(mc2 applet, String name, List<String> args) {
		for (Method method : mc2.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (!method.getName().equals(name) || types.length != args.size())
				continue;
			Object[] values = new Object[types.length];
			try {
				for (int i = 0; i < types.length; i++) {
					String arg = args.get(i);
					values[i] = types[i] == int.class ? Integer.valueOf(arg)
							: types[i] == boolean.class ? Boolean.valueOf(arg) : arg;
				}
				Object result = method.invoke(applet, values);
				if (method.getReturnType() != void.class)
					System.out.println(result);
			} catch (NumberFormatException e) {
				System.out.println("not a number: " + e.getMessage());
			} catch (InvocationTargetException e) {
				System.out.println(name + " failed: " + e.getCause());
			} catch (IllegalAccessException e) {
				System.out.println(name + " failed: " + e);
			}
			return;
		}
		System.out.println("no page call " + name + " with " + args.size() + " arguments");
	}
}
