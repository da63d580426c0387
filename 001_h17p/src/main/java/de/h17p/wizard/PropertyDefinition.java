/*
 * Describes one property: its name, type, default and empty values, numeric limits, multiplicity,
 * display flags, sort index and an optional PropertyCustomization holding dependency rules.
 * createValue builds typed values from strings through reflection, and the dependency queries
 * delegate to the customization, so a definition without one has no dependencies and is never
 * ignored. isValidValue checks required values and numeric bounds.
 */
package de.h17p.wizard;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Iterator;

public class PropertyDefinition
	{
	private boolean visible;
	private boolean editable;
	private String name;
	private String group;
	private Class type;
	private Class referenceType;
	private Object emptyValue;
	private Object defaultValue;
	private Number minValue;
	private Number maxValue;
	private String pattern;
	private ValueList values;
	private PropertyCustomization propertyCustomization;
	/**
	 * Definitions without an index sort after all indexed ones.
	 */
	private int index = Integer.MAX_VALUE;
	private boolean allwaysShowDefault = false;
	private String description;
	private Multiplicity multiplicity;
	
	public PropertyDefinition(String name, Class type)
		{
		this.name = name;
		this.type = type;
		visible = true;
		editable = true;
		}
	
	public void setCustomization(PropertyCustomization propertyCustomization)
		{
		this.propertyCustomization = propertyCustomization;
		}
	
	public PropertyCustomization getCustomization()
		{
		return propertyCustomization;
		}
	
	public String getDescription()
		{
		return description;
		}
	
	public void setDescription(String description)
		{
		this.description = description;
		}
	
	public String getPattern()
		{
		return pattern;
		
		}
	public void setPattern(String pattern)
		{
		this.pattern = pattern;
		}
	
	public ValueList getValues()
		{
		return values;
		}
	
	public void setValues(ValueList values)
		{
		this.values = values;
		}
	
	public String getName()
		{
		return name;
		}

	public Class getType()
		{
		return type;
		}
	
	public Object getEmptyValue()
		{
		return emptyValue;
		}
	
	public void setEmptyValue(Object value)
		{
		emptyValue = value;
		}
	
	public Object getDefaultValue()
		{
		Object result;
		// When a value list is set, its default overrides defaultValue.
		if (values != null)
			{
			result = values.getDefaultValue();
			}
		else
			{
			result = defaultValue;
			}
		return result;
		}
	
	public void setDefaultValue(String value)
		{
		// A null value or a null type leaves the current default unchanged; an unconvertible
		// string stores null.
		if (value != null && type != null)
			this.defaultValue = createValue(value);
		}
	
	/**
	 * Creates object of type <code>getType()</code> with a valid string represention as parameter. 
	 * The object is created as a call to it's constructor with String as single parameter.
	 * 
	 * @param value String representation of the object.
	 * @return Object
	 */
	public Object createValue(String value)
		{
		Object result = null;
		if (type != null)
			{
			try
				{
				// Needs a public constructor that takes one String; any failure, such as a missing
				// constructor or "x" for Integer, returns null.
				Constructor constructor = type.getConstructor(new Class[] {String.class});
				Object[] initargs = new String[] {value};
				result = constructor.newInstance(initargs);
				}
			catch (Exception e)
				{
				// do nothing, return null
				}
			}
		return result;
		}
	
	public ValueList getValues(String dependency, Object value)
		{
		return null;
		}
	
	public Object getDefaultValue(String dependency, Object value)
		{
		Object defaultValue = null;
		// Null when there is no dependency name, no customization or no registered default.
		if (dependency != null && propertyCustomization != null)
			defaultValue = propertyCustomization.getDefaultValue(dependency, value);
		return defaultValue;
		}
	
	public boolean isEditable(String dependency, Object value)
		{
		return propertyCustomization == null ? 
				true : propertyCustomization.isPropertyEditable(dependency, value);
		}

	public boolean ignore(String dependency, Object dependencyValue)
		{
		return propertyCustomization != null &&
				propertyCustomization.isPropertyIgnored(dependency, dependencyValue);
		}
	
    /**
     * Checks only the properties this definition depends on and stops at the first that marks it
     * ignored.
     */
    public boolean ignore(Iterator<Property> properties)
    	{
		boolean result = false;
		ArrayList<String> dependencies = getDependencies();
		while(properties.hasNext() && !result)
			{
			Property property = properties.next();
			if (dependencies.contains(property.getName()))
				result = ignore(property.getName(), property.getValue());
			}
    	return result;
    	}
    
	public ArrayList<String> getDependencies()
		{
		// A definition without a customization gets a fresh empty list each call.
		return propertyCustomization == null ? new ArrayList<String>() : propertyCustomization.getDependencies();
		}
	
	public Number getMinValue()
		{
		return minValue;
		}
	
	public void setMinValue(Number value)
		{
		minValue = value;
		}
	
	public Number getMaxValue()
		{
		return maxValue;
		}
	
	public void setMaxValue(Number value)
		{
		maxValue = value;
		}
	
	public String getGroup()
		{
		return group;
		}
	
	public void setGroup(String group)
		{
		this.group = group;
		}
	
	public boolean isRequired()
		{
		// A property is required only when a multiplicity is set and reports required.
		return multiplicity != null && multiplicity.isRequired();
		}
	
	public Multiplicity getMultiplicity()
		{
		return multiplicity;
		}
	
	public void setMultiplicity(Multiplicity multiplicity)
		{
		this.multiplicity = multiplicity;
		}
	
	public Property createProperty()
		{
		return new Property(this);
		}
	
	/**
	 * Accepts every value for any dependency.
	 */
	public boolean isValid(Object value, String dependency, Object dependencyValue)
		{
		return true;
		}
	
	public boolean isValidValue(Object value)
		{
		boolean isValid = false;
		if (value == null && !isRequired())
			isValid = true;
		else if (value != null)
			{
			if (value instanceof Number)
				{
				// Both bounds are inclusive and compared as doubles, e.g. min 1 and max 10 accept
				// 10 but reject 10.5.
				isValid = (minValue == null || ((Number)value).doubleValue() >= minValue.doubleValue()) &&
						(maxValue == null || ((Number)value).doubleValue() <= maxValue.doubleValue());
				}
			else if (value instanceof String)
				{
				// required string value must have lenght > 0
				if (((String)value).length() > 0 || !isRequired())
					{
					isValid = true;
					}
				}
			else
				isValid = true;
			}
		return isValid;
		}
	
	public int getIndex()
		{
		return index;
		}
	
	public void setIndex(int index)
		{
		// -1 means no index and maps to Integer.MAX_VALUE.
		this.index = index == -1 ? Integer.MAX_VALUE : index;
		}
	
	public boolean isEditable()
		{
		return editable;
		}
	
	public void setEditable(boolean editable)
		{
		this.editable = editable;
		}
	
	public boolean isVisible()
		{
		return visible;
		}
	
	public void setVisible(boolean visible)
		{
		this.visible = visible;
		}
	
	public boolean isAllwaysShowDefault()
		{
		return allwaysShowDefault;
		}
	
	public void setAllwaysShowDefault(boolean allwaysShowDefault)
		{
		this.allwaysShowDefault = allwaysShowDefault;
		}

	public Class getReferenceType()
		{
		return referenceType;
		}
		
	public void setReferenceType(Class referenceType)
		{
		this.referenceType = referenceType;
		}

	}
