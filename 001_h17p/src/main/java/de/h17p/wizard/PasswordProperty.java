package de.h17p.wizard;

/**
 * Object to represent a password for wizard-properties. 
 */
public class PasswordProperty {
	
	/**
	 * The password is kept as given, null included.
	 */
	private String value;
	
	public PasswordProperty(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
