/*
 * Stores per-dependency rules for one property: which dependency values leave it editable, which
 * default it takes for a given dependency value, and which values make it ignored. Each add or set
 * method also records the dependency name once in dependencies, in first-registered order, so
 * editors know which fields to listen to. Values are matched with equals, so callers must pass the
 * same types they registered.
 */
package de.h17p.wizard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * PropertyCustomization must register its dependencies, 
 * that the editor can listen to changes of the dependency.
 *
 */
public class PropertyCustomization<T>
	{
	/**
	 * Dependency name mapped to the dependency values under which the property is editable.
	 */
	private HashMap<String, ArrayList<?>> propertyEditables;
	/**
	 * Dependency name mapped to a default value for each dependency value.
	 */
	private HashMap<String, HashMap<?, T>> propertyDefaults;
	/**
	 * Dependency name mapped to the dependency values that make the property ignored.
	 */
	private HashMap<String, ArrayList<?>> propertyIgnores;
	private ArrayList<String> dependencies;
	
	public PropertyCustomization()
		{
		propertyEditables = new HashMap<String, ArrayList<?>>();
		propertyDefaults = new HashMap<String, HashMap<?, T>>();
		propertyIgnores = new HashMap<String, ArrayList<?>>();
		dependencies = new ArrayList<String>();
		}
	
	public <U> void addPropertyEditable(String dependency, U dependencyValue)
		{
		@SuppressWarnings("unchecked")
		ArrayList<U> dependencies = (ArrayList<U>)propertyEditables.get(dependency);
		if (dependencies == null)
			{
			dependencies = new ArrayList<U>();
			propertyEditables.put(dependency, dependencies);
			}
		dependencies.add(dependencyValue);
		
		if (!this.dependencies.contains(dependency))
			this.dependencies.add(dependency);
		}
	
	public <U> boolean isPropertyEditable(String dependency, U value)
		{
		@SuppressWarnings("unchecked")
		ArrayList<U> dependencies = (ArrayList<U>)propertyEditables.get(dependency);
		// With no editable list the property is editable for any value, unless that value is also
		// in the ignore rules.
		return (dependencies == null || dependencies.contains(value)) &&
				!isPropertyIgnored(dependency, value);
		}
	
	public <U> void addPropertyDefault(String dependency, U dependencyValue, T value)
		{
		@SuppressWarnings("unchecked")
		HashMap<U, T> defaults = (HashMap<U, T>)propertyDefaults.get(dependency);
		if (defaults == null)
			{
			defaults = new HashMap<U, T>();
			propertyDefaults.put(dependency, defaults);
			}
		defaults.put(dependencyValue, value);
		
		if (!dependencies.contains(dependency))
			dependencies.add(dependency);
		}
	
	public <U> T getDefaultValue(String dependency, U dependencyValue)
		{
		@SuppressWarnings("unchecked")
		HashMap<U, T> defaults = (HashMap<U, T>)propertyDefaults.get(dependency);
		// Null when no default is registered for this dependency or this value.
		return defaults == null ? null : defaults.get(dependencyValue);
		}
	
    public <U> void addPropertyIgnore(String dependency, U dependencyValue)
    	{
    	@SuppressWarnings("unchecked")
		ArrayList<U> dependencies = (ArrayList<U>)propertyIgnores.get(dependency);
    	if (dependencies == null)
    		{
    		dependencies = new ArrayList<U>();
    		propertyIgnores.put(dependency, dependencies);
    		}
    	dependencies.add(dependencyValue);
    	
		if (!this.dependencies.contains(dependency))
			this.dependencies.add(dependency);
		}
    
    /**
     * Replaces any list already registered for this dependency; an empty list marks the property
     * ignored for every non-null value.
     */
    public void setPropertyIgnoreValues(String dependency, ArrayList<Object> ignoreValues)
    	{
    	propertyIgnores.put(dependency, ignoreValues);
    	
		if (!dependencies.contains(dependency))
			dependencies.add(dependency);
		}
    	
    public boolean isPropertyIgnored(String dependency, Object dependencyValue)
    	{
    	ArrayList dependencies = propertyIgnores.get(dependency);
    	// Example: with ignore list ["off"], the value "off" is ignored and "on" is not; with an
    	// empty list, any non-null value is ignored and null is not.
    	return (dependencies != null &&
    			((dependencies.size() == 0 && dependencyValue != null) ||
    					dependencies.contains(dependencyValue)));
    	}
    
    public ArrayList<String> getDependencies()
    	{
    	// Returns the live list, so changes made by callers change the registered dependencies.
    	return dependencies;
    	}
	}
