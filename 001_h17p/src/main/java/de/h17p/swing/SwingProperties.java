package de.h17p.swing;

import de.h17p.resource.Properties;

/**
 * This class reads the properties file for <code>ch.h17p.swing</code>.
 */
public class SwingProperties extends Properties {
	private static SwingProperties properties = null;

	private SwingProperties() {
		super("ch.h17p.swing.swing");
	}

	/**
	 * Returns a global properties object.
	 * 
	 * @return The properties object
	 */
	public static SwingProperties getInstance() {
		// Created on the first call, then the same instance is returned to every later caller.
		if (properties == null) {
			properties = new SwingProperties();
		}
		return properties;
	}
}
