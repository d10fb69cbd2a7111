package com.evdelor.oreffectpack;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A table of translated texts. load reads the table resource_language.properties from the classpath
 * where one exists; get gives the key itself for a text that has no entry.
 */
final class Localizer {
	private final Properties table = new Properties();

	void load(String resource, String language) {
		this.table.clear();
		try (InputStream input = Localizer.class.getResourceAsStream(resource + "_" + language + ".properties")) {
			if (input != null) {
				this.table.load(input);
			}
		} catch (IOException e) {
			ErrorLog.log("Cannot read the text table " + resource + ": " + e);
		}
	}

	String get(String key) {
		return this.table.getProperty(key, key);
	}

	void put(String key, String value) {
		this.table.setProperty(key, value);
	}
}
