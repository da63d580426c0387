/*
 * Holds one named value tied to its PropertyDefinition, which supplies the type, default, limits
 * and dependency rules. setValue converts strings to the definition's type, and setDependencyValue
 * resets the value when a dependency changes. isValid and findVisibleValue decide whether a value
 * passes and whether it should be shown.
 */
package de.h17p.wizard;

import java.util.Collection;

public class Property implements Cloneable 
	{
	private String name;
	private Object value;
	private PropertyDefinition definition;
	
	public Property(PropertyDefinition definition, Object value) 
		{
		this.definition = definition;
		this.name = definition.getName();
		this.value = value;
		}
	
	/**
	 * Starts with the definition's default value.
	 */
	public Property(PropertyDefinition definition) 
		{
		this.definition = definition;
		this.name = definition.getName();
		this.value = definition.getDefaultValue();
		}
	
	public String getName() 
		{
		return name;
		}
	
	public Object getValue() 
		{
		return value;
		}

	public void setValue(Object value) 
		{
		/**
		 * If value is of type String, it must be converted to the correct type.
		 * If property type equals String, do nothing, just set the value.
		 */
		if (value instanceof String && 
				definition.getType() != null && !definition.getType().equals(String.class))
			value = definition.createValue((String)value);
		// createValue returns null when conversion fails, so "abc" for an Integer property stores
		// null.
		this.value = value;
		}
		
	public void setDependencyValue(String dependency, Object dependencyValue)
		{
		// An ignored property loses its value; otherwise an invalid one gets the default for that
		// dependency value, which may be null. The base isValid always returns true.
		if (definition.ignore(dependency, dependencyValue))
			setValue(null);
		else if (!definition.isValid(getValue(), dependency, dependencyValue))
			setValue(definition.getDefaultValue(dependency, dependencyValue));
		}
	
	public boolean isEmpty()
		{
		// Empty means null, equal to the definition's empty value, or a blank string form.
		return value == null || (getEmptyValue() != null && value.equals(getEmptyValue())) || value.toString().length() == 0;
		}
	
	public PropertyDefinition getDefinition()
		{
		return definition;
		}
	
	public Class getType()
		{
		return definition.getType();
		}
	
	public Object getEmptyValue()
		{
		return definition.getEmptyValue();
		}
	
	public Object getDefaultValue()
		{
		return definition.getDefaultValue();
		}
	
	public Number getMinValue()
		{
		return definition.getMinValue();
		}
	
	public Number getMaxValue()
		{
		return definition.getMaxValue();
		}
	
	public boolean isRequired()
		{
		return definition.isRequired();
		}
	
	public boolean isValidValue(Object value)
		{
		return definition.isValidValue(value);
		}

	public boolean isValid()
		{
		boolean valid = true;
		                                         
		Object val;
		// An empty string counts as no value.
		if (value instanceof String && ((String)value).length() == 0)
			val = null;
		else
			val = value;
		
		// A missing optional value is valid; a required one needs a value that passes
		// isValidValue.
		if (isRequired() || val != null)
			valid = val != null && isValidValue(val);
		return valid;
		}
	
	public void clearValue()
		{
		value = definition.getDefaultValue();
		}

	public Object findVisibleValue(Collection<Property> properties)
		{
		Object value = null;
		
		// A required property that is empty and not ignored by any given property shows its
		// default; otherwise the value shows only when it is required, differs from the default,
		// or the definition always shows defaults, and null means hidden.
		if (isEmpty() && isRequired() && !definition.ignore(properties.iterator()))
			value = getDefaultValue();
		else if (isRequired() || (getValue() != null && !getValue().equals(getDefaultValue())) || definition.isAllwaysShowDefault())
			value = getValue();
		
		return value;
		}
	
	@Override
	protected Object clone() throws CloneNotSupportedException
		{
		Property clone = (Property)super.clone();
		if (value != null)
			{
			// Rebuilds the value from its string form through the type's String constructor,
			// keeping the original object when that yields null; the definition itself is shared.
			Object newValue = definition.createValue(value.toString());
			clone.value = newValue == null ? value : newValue;
			}
		return clone;
		}
	}
