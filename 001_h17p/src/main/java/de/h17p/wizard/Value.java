package de.h17p.wizard;

/**
 * A single value with possible additional properties.
 * 
 */
public class Value implements Cloneable {
	/** the pseudo value, which is not defined */
	public static final int UNDEFINED_VALUE = 0x80000000;
	
	/** the totally empty value object */
	private static final Value emptyValue = new EmptyValue();
	
	/** the value */
	private String value;
	
	/**
	 * @return the totally empty pseudo value
	 */
	public static Value getEmptyValue() {
		// One shared instance is returned on every call.
		return emptyValue;
	}
	
	/**
	 * Sets the value.
	 * 
	 * @param value the value
	 */
	public void setValue(Object value) {
		// Only the string form is kept; a null argument throws NullPointerException.
		this.value = value.toString();
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		// Null until setValue has been called.
		return value;
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#clone()
	 */
	protected Object clone() throws CloneNotSupportedException {
		// A field copy; the String held is immutable, so sharing it between clone and original is
		// harmless.
		return super.clone();
	}
	
	/**
	 * A value with "empty" properties.
	 */
	private static class EmptyValue extends Value {
	}
}
