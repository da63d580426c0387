package de.h17p.wizard;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;

/**
 * A list of values supporting a reference value and the possibility to create new
 * objects in the list. All items can optionally be restricted to have one common
 * type which they should be instances of.
 */
public class ValueList extends ArrayList<Object> {
	/** the return value, if the list is empty of no element is marked */
	private Object defaultValue;
	
	/** the type of value you can insert; could be a string */
	private Class type;
	
	/** flag, whether the list is restricted to values */
	private boolean restricted;
	
	/**
	 * Creates a new empty value list.
	 * 
	 * @param restricted flag, whether the list should be restricted to items in the list
	 */
	public ValueList(boolean restricted) {
		// Without a type, createValue always yields null, so add(String) drops every value on such
		// a list.
		this(null, null, restricted);
	}

	/**
	 * Creates a new empty value list.
	 * 
	 * @param type a reference class (e.g. by classname) for type of values in the list
	 * @param restricted flag, whether the list should be restricted to items in the list
	 */
	public ValueList(Class type, boolean restricted) {
		this(type, null, restricted);
	}

	/**
	 * Creates a new empty value list with a default value.
	 * 
	 * @param type the class of the value
	 * @param defaultValue the default value 
	 * @param restricted flag, whether the list should be restricted to items in the list
	 */
	public ValueList(Class type, Object defaultValue, boolean restricted) {
		super();
		this.type = type;
		this.defaultValue = defaultValue;
		this.restricted = restricted;
	}
	
	/**
	 * Creates a value list with copied properties.
	 * 
	 * @param type the class of the value
	 * @param defaultValue the default value 
	 * @param restricted flag, whether the list should be restricted to items in the list
	 * @param values the collection to copy from
	 */
	private ValueList(Class type, Object defaultValue, boolean restricted, Collection<Object> values) {
		this(type, defaultValue, restricted);
		// Element references are copied into the new list; the elements themselves are shared.
		addAll(values);
	}
	
	/**
	 * Creates a value from the string and inserts it at the given index.
	 * 
	 * @param index the index to insert at
	 * @param value the string value
	 */
	public void add(int index, String value) {
		// Null or unconvertible strings are ignored, and the index is then never checked.
		if (value != null) {
			Object element = createValue(value);
			if (element != null) {
				super.add(index, element);
			}
		}
	}

	/**
	 * Creates a value from the string and appends it to the list.
	 * 
	 * @param value the string value
	 * @return true if the value was added
	 */
	public boolean add(String value) {
		boolean result = false;
		if (value != null) {
			Object element = createValue(value);
			if (element != null) {
				// Stays false when the value is null or could not be converted.
				result = super.add(element);
			}
		}
		return result;
	}
	
	/**
	 * Gets the default value or null, if there is no default value stored.
	 *  
	 * @return the default object
	 */
	public Object getDefaultValue() {
		return defaultValue;
	}
	
	/**
	 * Sets the possibly null or invalid default value.
	 * 
	 * @param defaultValue the default value
	 */
	public void setDefaultValue(Object defaultValue) {
		this.defaultValue = defaultValue;
	}
	
	/**
	 * Sets the default value for the string.
	 * 
	 * @param defaultValue the default value as string 
	 */
	public void setDefaultValue(String defaultValue) {
		// Replaces any previous default, with null when there is no type or the conversion fails.
		this.defaultValue = createValue(defaultValue);
	}
	
	/**
	 * @return the first element or null, if the list is empty
	 */
	public Object getFirstValue() {
		return size() == 0 ? null : get(0);
	}

	/**
	 * @return true if the list is restricted to its values
	 */
	public boolean isRestricted() {
		return restricted;
	}
	
	/**
	 * @return a copy of this value list
	 */
	public ValueList getCopy() {
		return new ValueList(type, defaultValue, restricted, this);
	}
	
	/**
	 * Encapsulates the string in an object.
	 * 
	 * @param value the string value
	 * @return the object which can be added to the list or null if this operation was not possible
	 */
	private Object createValue(String value) {
		Object element = null;
		if (type != null) {
			try {
				// The type needs a public constructor taking one String. For Integer, "42" yields
				// the Integer 42, while "abc" fails inside the constructor and yields null.
				Constructor constructor = type.getConstructor(String.class);
				// A String array serves as the argument array, holding the single constructor
				// argument.
				Object[] initargs = new String[] {value};
				element = constructor.newInstance(initargs);
			} catch (Exception e) {}
		}
		return element;
	}
}
