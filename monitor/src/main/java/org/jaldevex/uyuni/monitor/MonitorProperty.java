/*
 * Reads port and store once, when the class first loads, from the classpath resource
 * /monitor.properties into static fields that every instance's getters return. A missing resource
 * or read error prints the stack trace and ends the JVM with status 1.
 */
package org.jaldevex.uyuni.monitor;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class MonitorProperty {

	public MonitorProperty() {
	}

	/**
	 * Static, so every instance shares these values.
	 */
	public static int port;
	public static String store;
	static {
		try {
			InputStream fis = MonitorProperty.class.getResourceAsStream("/monitor.properties");
			// getResourceAsStream returns null instead of throwing when the resource is absent, so
			// the null becomes an exception here.
			if (fis == null) {
				throw new FileNotFoundException("/monitor.properties not found");
			}
			Properties p = new Properties();
			try {
				p.load(fis);
				fis.close();
				// A missing or non-numeric port throws NumberFormatException, which fails class
				// initialization.
				port = Integer.parseInt(p.getProperty("port"));
				// Left null when the properties have no store key.
				store = p.getProperty("store");
			} catch (IOException e) {
				e.printStackTrace();
				System.exit(1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			System.exit(1);
		}
	}

	public int getPort() {
		return port;
	}

	public String getStore() {
		return store;
	}

	@Override
	public String toString() {
		return "MonitorProperty [getPort()=" + getPort() + ", getStore()=" + getStore() + "]";
	}

}
