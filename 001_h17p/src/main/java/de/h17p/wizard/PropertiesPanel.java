/*
 * Builds a wizard page with one labelled editor per Property and tracks which fields depend on the
 * values of other fields. setProperties clears the page, sorts the properties with
 * PropertyComparator, adds a label and editor row for each, and indexes the fields by property
 * name and by every dependency name their definitions list. The panel listens to each field, so an
 * edit is pushed to every field depending on that name and then passed on to the outside
 * listeners. validate, valid and createTaggedValues read the current fields back;
 * createTaggedValues leaves out fields whose dependencies are missing or mark them ignored.
 */
package de.h17p.wizard;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldEventMulticaster;
import de.h17p.gui.event.InputFieldListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

public class PropertiesPanel extends WizardPanel implements InputFieldListener
	{
	/**
	 * Editor field for each property name; filled by addInputFields and emptied by clear.
	 */
	private HashMap<String, PropertyInputField> inputFields;
	/**
	 * Dependency name mapped to every field whose definition lists it; a field appears once under
	 * each dependency it lists.
	 */
	private HashMap<String, ArrayList<PropertyInputField>> dependencyFields;
	/**
	 * Last known value for each dependency name; createTaggedValues refreshes it from every field
	 * before using it.
	 */
	private HashMap<String, Object> dependingValues;
	
	/**
	 * Chain of outside listeners built by the multicaster; null while none is registered.
	 */
	private InputFieldListener inputListener;

	/**
	 * Name of the first incorrect property found by validate, or an empty string if none was
	 * found.
	 */
	private String problem;
	
	public PropertiesPanel(Window dialogParent, WizardTranslationHelper module)
		{
		super(dialogParent, module);
		inputFields = new HashMap<String, PropertyInputField>();
		dependencyFields = new HashMap<String, ArrayList<PropertyInputField>>();
		dependingValues = new HashMap<String, Object>();
		this.setLayout(new GridBagLayout());
		}
	
	/**
	 * Rebuilds the panel from scratch. Rows are added and filled in PropertyComparator order,
	 * which is definition index first and then name.
	 */
	public void setProperties(HashMap<String, Property> propertyMap, String keyPrefix)
		{
		// Clearing first detaches the old fields from this panel and empties the maps, so no rows
		// from the previous call survive.
		clear();
		GridBagConstraints c = new GridBagConstraints();
		// Each component takes the rest of its row, so a label and its editor each sit on a row of
		// their own.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 1.0; c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		TreeSet<Property> values = new TreeSet<Property>(new PropertyComparator());
		values.addAll(propertyMap.values());
		// addInputFields must run first, because addDependencies and fillInputFields look fields
		// up by property name in inputFields.
		addInputFields(values, keyPrefix, c);
		addDependencies(values);
		fillInputFields(values);
		}
	
	/**
	 * Like the other overload, but shows only properties whose names occur in propertyGroup;
	 * definitions with no entry in propertyMap are skipped. Here fields are filled before their
	 * dependencies are registered.
	 */
	public void setProperties(HashMap<String, Property> propertyMap, String keyPrefix, TreeSet<PropertyDefinition> propertyGroup)
		{
		clear();
		GridBagConstraints c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.insets = new Insets(5, 5, 0, 5);
		c.weightx = 1.0; c.weighty = 0.0;
		c.anchor = GridBagConstraints.NORTHWEST;
		
		HashMap<String, Property> groupPropertiesMap = new HashMap<String, Property>();
		for (PropertyDefinition definition : propertyGroup)
			if (propertyMap.containsKey(definition.getName()))
				groupPropertiesMap.put(definition.getName(), propertyMap.get(definition.getName()));

       	TreeSet<Property> values = new TreeSet<Property>(new PropertyComparator());
       	values.addAll(groupPropertiesMap.values());
        
		addInputFields(values, keyPrefix, c);
		fillInputFields(values);
		addDependencies(values);
		}
	
	/**
	 * Returns one Property per field whose dependencies all have a value that does not mark it
	 * ignored, in inputFields iteration order; fields whose createProperty returns null are
	 * dropped.
	 */
	public ArrayList createTaggedValues()
		{
		ArrayList<Property> taggedValues = new ArrayList<Property>();
		
		Collection<PropertyInputField> fields = inputFields.values();
		// First pass records every field's current value under its property name, so the second
		// pass sees all values whatever order the map yields.
		for (InputField inputField : fields)
			{
			PropertyInputField field = (PropertyInputField)inputField;
			dependingValues.put(field.getProperty().getName(), field.getValue());
			}
		
		for (InputField inputField : fields)
			{
			PropertyInputField field = (PropertyInputField) inputField;

			Iterator<String> dependencies = field.getProperty().getDefinition().getDependencies().iterator();
			boolean add = true;
			while (dependencies.hasNext() && add)
				{
				String dependency = dependencies.next();
				// A dependency with no field on this page has no entry here, which leaves the
				// field out.
				Object obj = dependingValues.get(dependency);
				if (obj == null)
					add = false;
				else
					{
					// The value is compared in its string form, so ignore lists must hold strings
					// to match here, e.g. "true" rather than Boolean.TRUE.
					String value = obj.toString();
					add = !field.getProperty().getDefinition().ignore(dependency, value);
					}
				}
			
			if (add)
				{
				Property taggedValue = field.createProperty();
				if (taggedValue != null)
					{
					taggedValues.add(taggedValue);
					}
				}
			}
		return taggedValues;
		}
	
	private void addDependencies(Collection<Property> properties)
		{
		for (Property value : properties)
			{
			ArrayList<String> dependencies = value.getDefinition().getDependencies();
			for (String dependency : dependencies)
				{
				// The same field is registered once under each dependency name its definition
				// lists.
				PropertyInputField input = inputFields.get(value.getName());
				addDependencyField(dependency, input);
				}
			}
		}
	
	/**
	 * Pushes values from outside this page into the fields that depend on those names; names no
	 * field depends on are neither passed on nor stored.
	 */
	public void setDependencies(Collection<Property> properties)
		{
		for (Property property : properties)
			setDependingValue(property.getName(), property.getValue());
		}

	public void addInputChangedListener(InputFieldListener inputListener)
		{
		this.inputListener = InputFieldEventMulticaster.addListener(this.inputListener, inputListener);
		}
	
	public void removeInputChangedListener(InputFieldListener inputListener)
		{
		this.inputListener = InputFieldEventMulticaster.removeListener(this.inputListener, inputListener);
		}
	
	/**
	 * After destroy the maps are null, so the panel cannot be filled again.
	 */
	public void destroy()
		{
		clear();
		inputFields = null;
		dependencyFields = null;
		dependingValues = null;
		inputListener = null;
		problem = null;
		}
	
	/**
	 * A value is stored in dependingValues only when at least one field depends on that name.
	 */
	private <U> void setDependingValue(String dependency, U value)
		{
		ArrayList<PropertyInputField> list = dependencyFields.get(dependency);
		if (list != null)
			{
			int length = list.size();
			for (int i = 0; i < length; i++)
				{
				PropertyInputField field = list.get(i);
				field.setDependingValue(dependency, value);
				}
			dependingValues.put(dependency, value);
			}
		}

	private void addDependencyField(String dependency, PropertyInputField depInput)
		{
		ArrayList<PropertyInputField> list = dependencyFields.get(dependency);
		if (list == null)
			{
			list = new ArrayList<PropertyInputField>();
			dependencyFields.put(dependency, list);
			}
		list.add(depInput);
		}

	protected void fillInputFields(Collection<Property> properties)
		{
		for (Property p  : properties)
			{
			// A null value falls back to the property's default.
			Object value = p.getValue() == null ? p.getDefaultValue() : p.getValue();
			PropertyInputField input = inputFields.get(p.getName());
			if (input != null)
				input.setContent(value);
			}
		}
	
	private void addInputFields(Collection<Property> properties, String keyPrefix, GridBagConstraints c)
		{
		// Counts rows so the last property can be detected.
		int i=0;
		for (Property property : properties)
			{
			i++;
			c.fill = GridBagConstraints.NONE;
			c.insets = new Insets(5, 5, 0, 5);
			
			Class type = property.getType();
			// Boolean properties get no separate label; a property with a null type does get one.
			if (type == null || !Boolean.class.isAssignableFrom(type))
				{
				JLabel propertyLabel = new JLabel(getTaggedValueLabel(property));
				this.add(propertyLabel, c);
				// The editor under a label uses a smaller top inset so it sits close to its label.
				c.insets = new Insets(2, 5, 0, 5);
				}
			
			
			PropertyInputField input = new PropertyInputField(property, keyPrefix, getDialogParent(), getModule());
			inputFields.put(property.getName(), input);   

			c.fill = GridBagConstraints.HORIZONTAL;
			// The last row takes all spare vertical space, and a scroll-pane editor there
			// stretches in both directions; c keeps weighty 1.0 afterwards, but no further row
			// follows in this call.
			if (i == properties.size())
				{
				c.weighty = 1.0;
				if (input.getEditor() instanceof JScrollPane)
					c.fill = GridBagConstraints.BOTH;
				}
			this.add(input.getEditor(), c);
			input.addInputFieldListener(this);
			}
		}
	
	private String getTaggedValueLabel(Property property)
		{
		String name = property.getName();
		String label;
		// Looks up a translation under a fixed prefix plus the property name, passing the name as
		// the fallback; only a null result triggers the camel-case split below, e.g. "maxSize"
		// becomes "Max Size", and an empty name stays empty.
		label = getModule().getTranslation("ch.h17p.module.compiler.taggedvalue." + name, name);
		if (label == null)
			{
			if (name.length() == 0)
				label = name;
			else
				{
				StringBuffer labelBuffer = new StringBuffer();
				labelBuffer.append(Character.toUpperCase(name.charAt(0)));
				for (int i=1; i<name.length(); i++)
					{
					if (Character.isUpperCase(name.charAt(i)))
						labelBuffer.append(' ').append(name.charAt(i));
					else
						labelBuffer.append(name.charAt(i));
					}
			
				label = labelBuffer.toString();
				}
			}
		return label;
		}
	
	private void clear()
		{
		// Removes all components, then detaches and clears every old field before the maps are
		// emptied.
		removeAll();
		for (InputField inputField: inputFields.values())
			{
			PropertyInputField field = (PropertyInputField)inputField;
			field.removeInputFieldListener(this);
			field.clear();
			}
        inputFields.clear();
        dependencyFields.clear();
        dependingValues.clear();
        problem = "";
		}

	@Override
	public void inputFieldChanged(InputFieldEvent e)
		{
		InputField input = (InputField) e.getSource();
		// The component's name is used as the dependency key, so it has to match the property name
		// that other definitions list.
		String name = ((JComponent)input).getName();
		Object value = input.getContent();

		setDependingValue(name, value);
		
		// Outside listeners are called after the dependent fields have been updated.
		if (inputListener != null)
			inputListener.inputFieldChanged(e);
		}
	
	@Override
	public void validate()
		{
		problem = "";
		Iterator<PropertyInputField> fields = inputFields.values().iterator();
		// Stops at the first incorrect field; which field counts as first depends on HashMap
		// order.
		while (fields.hasNext() && problem.length() == 0)
			{
			PropertyInputField field = fields.next();
			if (!field.isCorrect())
				problem = field.getProperty().getName();
			}
		}
	
	public String getProblem()
		{
		return problem;
		}
	
	/**
	 * Same check as validate without recording a name; an empty panel is valid.
	 */
	public boolean valid()
		{
		boolean result = true;
		Iterator<PropertyInputField> fields = inputFields.values().iterator();
		while (fields.hasNext() && result)
			{
			PropertyInputField field = fields.next();
			result = field.isCorrect();
			}
		return result;
		}
	
	@Override
	public void update(Step step)
		{
		}

	/**
	 * Returns the live map, not a copy.
	 */
	protected Map<String, PropertyInputField> getInputFields()
		{
		return inputFields;
		}

	protected InputField getInputField(String key)
		{
		return inputFields.get(key);
		}
	}
