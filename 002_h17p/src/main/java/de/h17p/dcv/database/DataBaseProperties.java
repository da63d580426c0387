package de.h17p.dcv.database;

import de.h17p.resource.Properties;

/**
 * Settings of the booking server, read from the classpath resource
 * de/h17p/dcv/database/database.properties.
 */
public class DataBaseProperties {

	private static final Properties PROPERTIES = new Properties("de.h17p.dcv.database.database",
			DataBaseProperties.class.getClassLoader());

	private DataBaseProperties() {
	}

	/**
	 * @return host or host:port of the server scripts, without scheme
	 */
	public static String getScriptDestination() {
		return PROPERTIES.getString("script.destination", null);
	}

	/**
	 * @return the user for the HTTP authentication of the server scripts
	 */
	public static String getScriptUser() {
		return PROPERTIES.getString("script.user", null);
	}

	/**
	 * @return the password for the HTTP authentication of the server scripts
	 */
	public static String getScriptPassword() {
		return PROPERTIES.getString("script.password", null);
	}

	/**
	 * @return the table prefix of the WordPress database
	 */
	public static String getWpPrefix() {
		return PROPERTIES.getString("wp.prefix", null);
	}

	/**
	 * @return true if the program runs against the test environment
	 */
	public static boolean isTest() {
		return PROPERTIES.getBoolean("test", false);
	}
}
