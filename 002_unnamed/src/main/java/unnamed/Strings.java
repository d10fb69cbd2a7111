package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The program's text table, read from strings.properties beside this class where one exists. A
 * text with no entry is shown as its key.
 */
public final class Strings {
	private static final Properties table = new Properties();

	static {
		try (InputStream input = Strings.class.getResourceAsStream("strings.properties")) {
			if (input != null) {
				table.load(input);
			}
		} catch (IOException e) {
			Logger.log("Cannot read the text table: " + e);
		}
	}

	private Strings() {
	}

	public static String get(String key) {
		return table.getProperty(key, key);
	}
}
