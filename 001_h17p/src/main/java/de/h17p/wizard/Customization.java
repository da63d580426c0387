package de.h17p.wizard;

import de.h17p.resource.ImageLoader;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.Icon;

/**
 * Class to represent customizations definitions for wizards.
 * Such a customization can contain users input options for a wizard e.g. like numeric values needed
 * by the wizard.
 */
public class Customization {
	
	/**
	 * Shared comparators that decide group and definition identity, since the TreeMap and TreeSets
	 * use them instead of equals: entries that compare equal count as the same.
	 */
	public static PropertyDefinitionComparator propertyComparator = new PropertyDefinitionComparator();
	public static PropertyGroupComparator propertyGroupComparator = new PropertyGroupComparator();

	/**
	 * Groups are iterated by index, then by key ignoring case, so tabs built from
	 * getPropertyGroups appear in that order.
	 */
	private TreeMap<PropertyGroup, TreeSet<PropertyDefinition>> propertyGroups = new TreeMap<>(propertyGroupComparator);
	private HashMap<String, Object> properties;
	private HashMap<String, ArrayList<Object>> propertyDependencies;
	// store possible customization-icon:
	private Icon icon;
	
	/**
	 * Creates a new customization.
	 */
	public Customization() {
		// Every customization starts with the "0:Standard" group, the same key used for
		// definitions without a group, so getPropertyGroups is never empty on a new instance.
		TreeSet<PropertyDefinition> groupList = new TreeSet<>(propertyComparator );
		PropertyGroup group = new PropertyGroup("0:Standard");
		propertyGroups.put(group, groupList);
		properties = new HashMap<>();
		propertyDependencies = new HashMap<>();
	}
	
	/**
	 * Creates a new customization for a given icon.
	 * @param icon The icon of the Customization.
	 */
	protected Customization(Icon icon) {
		this();
		this.icon = icon;
	}

	/**
	 * Adds all properties of the given customization to this customization instance.
	 * @param customization The customization with all data that should be appended to the current
	 * instance.
	 */
	public void append(Customization customization) {
		// A null customization appends nothing. Only groups, definitions and dependencies are
		// merged; properties and the icon of the other customization are not copied.
		if(null != customization) {
			for(PropertyGroup group : customization.propertyGroups.keySet()) {
				// Groups are matched through the comparator, so an equal group reuses this
				// instance's existing set.
				TreeSet<PropertyDefinition> groupList = propertyGroups.get(group);
				if(null == groupList) {
					groupList = new TreeSet<>(propertyComparator );
					propertyGroups.put(group, groupList);
				}
				// The same definition objects end up in both customizations. A definition that
				// compares equal to one already present is ignored, keeping the existing one.
				groupList.addAll(customization.propertyGroups.get(group));
			}
			for(String dependency : customization.propertyDependencies.keySet()) {
				ArrayList<Object> dependencies = propertyDependencies.get(dependency);
				if(null == dependencies) {
					dependencies = new ArrayList<>();
					propertyDependencies.put(dependency, dependencies);
				}
				// Dependency values are de-duplicated by equals here, unlike
				// addPropertyDependency.
				for(Object o : customization.propertyDependencies.get(dependency)) {
					if(!dependencies.contains(o)) {
						dependencies.add(o);
					}
				}
			}
		}
	}
	
	/**
	 * Adds a property (key/value) to the current customization.
	 * @param name The key of the property.
	 * @param value The value of the property.
	 */
	public void addProperty(String name, Object value) {
		// The name "icon" is reserved: its value must be a String resource name, and the loaded
		// icon replaces the current one instead of being stored as a property.
		if(name.equals("icon")) {
			icon = ImageLoader.loadIcon((String) value, false, getClass().getClassLoader());
		} else {
			properties.put(name, value);
		}
	}
	
	/**
	 * Returns a map with all properties of this customization.
	 * The key of a property is the name and the value the actual value.
	 * @return Map of all customization-properties.
	 */
	public Map<String,Object> getProperties() {
		// Returns the live map, so changes to it affect this customization.
		return properties;
	}
	
	/**
	 * Adds a new property-group to the customization.
	 * @param propertyGroup Key of the property-group.
	 */
	public void addPropertyGroup(String propertyGroup) {
		// Adding an existing group leaves its definitions untouched.
		PropertyGroup group = new PropertyGroup(propertyGroup); 
		TreeSet<PropertyDefinition> groupList = propertyGroups.get(group);
		if(null == groupList) {
			groupList = new TreeSet<>(propertyComparator );
			propertyGroups.put(group, groupList);
		}
	}
	
	/**
	 * Returns the value of a property.
	 * @param name The key of the property to retrieve.
	 * @return The value of the property with the given key.
	 */
	public Object getProperty(String name) {
		return properties.get(name);
	}
	
	/**
	 * Returns a set of all property-groups.
	 * @return Set of all property-groups. 
	 */
	public Set<PropertyGroup> getPropertyGroups() {
		// Live key view in comparator order; removing a group here removes its definitions too.
		return propertyGroups.keySet();
	}
	
	/**
	 * Returns a map of the internal property groups.
	 * @return The property groups mapped to their property-definitions.
	 */
	public TreeMap<PropertyGroup, TreeSet<PropertyDefinition>> getPropertyGroupsMap() {
		return propertyGroups;
	}	
	
	/**
	 * Returns the list of all properties of a given group.
	 * @param key The key of the property-group.
	 * @return Returns a list with all the properties of a property-group.
	 */
	public TreeSet<PropertyDefinition> getPropertyGroup(PropertyGroup key) {
		return propertyGroups.get( key );
	}
	
	/**
	 * Adds a new property-definition to the customization.
	 * If the property-group does not exist, a new group will be generated.
	 * @param property The property definition to add.
	 */
	public void addPropertyDefinition(PropertyDefinition property) {
		// Definitions without a group go to the default "0:Standard" group.
		PropertyGroup group = property.getGroup() == null ? new PropertyGroup("0:Standard") :
			new PropertyGroup(property.getGroup());
		TreeSet<PropertyDefinition> groupList = propertyGroups.get( group );
		if(null == groupList) {
			groupList = new TreeSet<>(propertyComparator );
			propertyGroups.put(group, groupList);
		}
		// If the comparator finds an equal definition already in the group, this one is dropped.
		groupList.add(property);
	}
	
	/**
	 * Checks if there exists a property-definition with the given key.
	 * @param propertyName The key of the property-definition.
	 * @return true if a property-definition with the given key exists, false otherwise.
	 */
	public boolean hasPropertyDefinition(String propertyName) {
		// Linear scan over all groups that stops at the first name match.
		boolean result = false;
		Iterator<TreeSet<PropertyDefinition>> treeset = propertyGroups.values().iterator();
		while(treeset.hasNext() && !result) {
			TreeSet<PropertyDefinition> set = treeset.next();
			Iterator<PropertyDefinition> definitions = set.iterator();
			while(definitions.hasNext() && !result) {
				PropertyDefinition definition = definitions.next();
				result = definition.getName().equals(propertyName);
			}
		}
		return result;
	}
	
	/**
	 * Returns the matching property-definition for a given name. If there does not exist a property-definition
	 * for the given key, null will be returned.
	 * @param propertyName Key of the property-definition to retrieve.
	 * @return The found property-definition instance or null if there does not exist a property-definition for the given
	 * key.
	 */
	public PropertyDefinition getPropertyDefinition(String propertyName) {
		// With the same name in several groups, the first match in group order wins.
		PropertyDefinition result = null;
		Iterator<TreeSet<PropertyDefinition>> treeset = propertyGroups.values().iterator();
		while(treeset.hasNext() && null == result) {
			TreeSet<PropertyDefinition> set = treeset.next();
			Iterator<PropertyDefinition> definitions = set.iterator();
			while(definitions.hasNext() && null == result) {
				PropertyDefinition definition = definitions.next();
				if(definition.getName().equals(propertyName)) {
					result = definition;
				}
			}
		}
		return result;
	}
	
	/**
	 * Adds a dependency for a property.
	 * @param dependency The dependency to add.
	 * @param dependencyValue The dependency-value to add to the given dependency.
	 */
	public void addPropertyDependency(String dependency, Object dependencyValue) {
		// Values are appended even if already present.
		ArrayList<Object> dependencies = propertyDependencies.get(dependency);
		if(null == dependencies) {
			dependencies = new ArrayList<>();
			propertyDependencies.put(dependency, dependencies);
		}
		dependencies.add(dependencyValue);
	}
	
	/**
	 * Checks if there exists at least one dependency for a property in this customization.
	 * @return True if there exists at least one dependency, false otherwise.
	 */
	public boolean hasPropertyDependencies() {
		return propertyDependencies.size() > 0;
	}
	
	/**
	 * Checks whether the value of the given property is one of the dependency-values registered for its name.
	 * @param property The property to check.
	 * @return true if the property's value is a registered dependency-value, false otherwise.
	 */
	public boolean checkPropertyDependency(Property property) {
		// Unknown property names give false; the value is matched with equals.
		ArrayList<Object> dependencies = propertyDependencies.get(property.getName());
		return null != dependencies && dependencies.contains(property.getValue());
	}
	
	/**
	 * Returns the icon of this customization.
	 * @return The icon.
	 */
	public Icon getIcon() {
		return icon;
	}
	
	/**
	 * Sets the icon of the customization.
	 * @param icon The icon for the customization.
	 */
	public void setIcon(Icon icon) {
		this.icon = icon;
	}
	
	/**
	 * Returns a map with all property-definitions.
	 * @return A map with all property definitions.
	 */
	public Map<String, PropertyDefinition> getPropertyDefinitions() {
		// If a name occurs in several groups, the definition from the later group wins.
		HashMap<String, PropertyDefinition> result = new HashMap<>();
		for(TreeSet<PropertyDefinition> values : propertyGroups.values()) {
			for(PropertyDefinition value : values) {
				result.put(value.getName(), value);
			}
		}
		return result;
	}
	
	/**
	 * Orders by index first and breaks ties by key ignoring case, so "Extra" and "extra" with
	 * equal index are one group.
	 */
	public static class PropertyGroupComparator implements Comparator<PropertyGroup> {
		@Override
		public int compare(PropertyGroup o1, PropertyGroup o2) {
			int result = 0;
			if(o1.getIndex() > o2.getIndex()) {
				result = 1;
			} else if(o1.getIndex() < o2.getIndex()) {
				result = -1;
			}
			if(result == 0) {
				result = o1.getKey().compareToIgnoreCase(o2.getKey());
			}
			return result;
		}
	}
}
