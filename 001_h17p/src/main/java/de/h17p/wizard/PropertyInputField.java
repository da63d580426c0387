/*
 * Wraps one wizard Property in a Swing editor and keeps the property's value in step with that
 * editor. The editor is chosen from the property's definition and type when the object is built.
 * The field registers itself as the editor's listener, so each edit is copied into the property.
 * setDependingValue recomputes the items, the default and the editability when another property's
 * value changes. createProperty and isCorrect read the editor's current content to build the
 * result and check it, and most InputField calls are passed straight to the editor.
 */
package de.h17p.wizard;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.swing.InputCheckBox;
import de.h17p.swing.InputComboBox;
import de.h17p.swing.InputPasswordField;
import de.h17p.swing.InputTextField;
import de.h17p.swing.IntegerSpinner;
import de.h17p.swing.RegexPasswordField;
import de.h17p.swing.RegexTextField;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

public class PropertyInputField implements InputField, InputFieldListener
{
	/**
	 * Shared by every instance: one renderer for all list editors, and one sentinel that optional
	 * list properties show first so that "no value" can be picked.
	 */
	private static InputComboBoxCellRenderer listCellRenderer = new InputComboBoxCellRenderer();
	private static UndefinedListValue        undefinedListValue = new UndefinedListValue();

	private Property                         property;
	private InputField                       valueEditor;
	private String                           dependency;
	/**
	 * Set only by setDependingValue and read by isCorrect; while either is null, isCorrect does
	 * not consult the definition's ignore rule.
	 */
	private Object                           dependencyValue;

	public PropertyInputField(Property property, String keyPrefix, Window dialogParent, WizardTranslationHelper module)
	{
		this.property = property;
		createEditor(dialogParent, keyPrefix, module);
	}

	public Property getProperty()
	{
		return property;
	}

	public Object getValue()
	{
		return valueEditor.getContent();
	}

	public JComponent getEditor()
	{
		return (JComponent) valueEditor;
	}

	private void createEditor(Window dialogParent, String keyPrefix, WizardTranslationHelper module)
	{
		// The checks run in a fixed order: multiplicity first, then a value list, then the type. A
		// String property with a value list therefore gets a combo box, not a text field, and any
		// type not matched below falls back to a plain string editor.
		Class type = property.getType();

		Multiplicity multiplicity = this.property.getDefinition().getMultiplicity();
		if (multiplicity != null && multiplicity.multipleInstancesAllowed())
		{
			// Only a String element type gets an editor here; for any other type the result stays
			// null.
			valueEditor = createMultipleEntryEditor(this.property.getDefinition());
		}
		else if (property.getDefinition().getValues() != null)
		{
			valueEditor = createListInput();
		}
		else if (Integer.class.isAssignableFrom(type) || Long.class.isAssignableFrom(type))
		{
			// Integer and Long properties both get the same int spinner, built from the
			// definition's minimum, maximum and default.
			valueEditor = createIntegerInput(this.property.getDefinition().getMinValue(), this.property
				.getDefinition().getMaxValue(), (Number) this.property.getDefinition().getDefaultValue());
		}
		else if (PasswordProperty.class.isAssignableFrom(type))
		{
			valueEditor = createPasswordEditor();
		}
		else if (String.class.isAssignableFrom(type))
		{
			valueEditor = createStringEditor();
		}
		else if (Boolean.class.isAssignableFrom(type))
		{
			valueEditor = createBooleanInput();
		}
		else if (Text.class.isAssignableFrom(type))
		{
			valueEditor = createTextInput();
		}
		else
		{
			valueEditor = createStringEditor();
		}
		((JComponent) valueEditor).setName(property.getName());
		if (property.getDefinition().getDescription() != null)
		{
			((JComponent) valueEditor).setToolTipText(property.getDefinition().getDescription());
		}

		// Registering this object means every edit reaches inputFieldChanged, which writes the
		// editor's content into the property.
		valueEditor.addInputFieldListener(this);
	}

	private InputField createMultipleEntryEditor(PropertyDefinition definition)
	{
		InputField result = null;

		if (String.class.isAssignableFrom(definition.getType()))
		{
			result = new StringListEditor();
		}
		return result;
	}
	
	private InputField createBooleanInput()
	{
		return new InputCheckBox(property.getName());
	}

	private InputField createListInput()
	{
		ValueList values = property.getDefinition().getValues();
		PropertyListInputField listBox;
		if (values == null)
		{
			listBox = new PropertyListInputField(property);
		}
		else
		{
			// The ArrayList constructor copies the values, so inserting the sentinel leaves the
			// definition's list unchanged.
			ArrayList<Object> items = new ArrayList<>(values);
			listBox = new PropertyListInputField(property);
			// The combo box accepts typed entries unless the value list is restricted to its own
			// items.
			listBox.setEditable(!values.isRestricted());
			if (!property.isRequired())
			{
				// A property that is not required gets the sentinel at index 0, so a list A, B
				// becomes <UNDEFINED>, A, B.
				items.add(0, undefinedListValue);
			}
			listBox.setItems(items);
		}
		listBox.setRenderer(listCellRenderer);
		return listBox;
	}

	private InputField createStringEditor()
	{
		
		// A null default becomes empty text, but only the plain field receives it; the
		// pattern-checked field is built from the pattern alone.
		String defaultStr = (String) this.property.getDefaultValue();
		
		final JTextField textInput;
		if (this.property.getDefinition().getPattern() == null)
		{
			textInput = new InputTextField(defaultStr==null?"":defaultStr);
		}
		else
		{
			textInput = new RegexTextField(this.property.getDefinition().getPattern());
		}
		// On focus, any existing text is fully selected, so typing replaces it; an empty field is
		// left alone.
		textInput.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				if (textInput.getText().length() > 0)
				{
					textInput.setSelectionStart(0);
					textInput.setSelectionEnd(textInput.getText().length());
				}
			}
		});
		return (InputField) textInput;
	}

	private InputField createPasswordEditor()
	{
		
		String defaultStr = (String) this.property.getDefaultValue();
		
		final JTextField textInput;
		if (this.property.getDefinition().getPattern() == null)
		{
			textInput = new InputPasswordField(defaultStr==null?"":defaultStr);
		}
		else
		{
			textInput = new RegexPasswordField(this.property.getDefinition().getPattern());
		}
		textInput.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent e)
			{
				if (textInput.getText().length() > 0)
				{
					textInput.setSelectionStart(0);
					textInput.setSelectionEnd(textInput.getText().length());
				}
			}
		});
		return (InputField) textInput;
	}

	private InputField createIntegerInput(Number minValue, Number maxValue, Number defaultValue)
	{
		// A missing bound widens the range to the int limit, and a missing default falls back to
		// the minimum. For example, min 1, max 10 and no default start at 1; with no bounds and no
		// default the spinner starts at Integer.MIN_VALUE.
		int min = minValue == null ? Integer.MIN_VALUE : minValue.intValue();
		int max = maxValue == null ? Integer.MAX_VALUE : maxValue.intValue();
		int def = defaultValue == null ? min : defaultValue.intValue();
		SpinnerNumberModel inputModel = new SpinnerNumberModel(def, min, max, 1);
		IntegerSpinner field = new IntegerSpinner(inputModel);
		field.setValue(def);

		return (InputField) field;

	}

	private InputField createTextInput()
	{
		return new TextEditorScrollPane();
	}

	public void clear()
	{

	}

	@Override
	public Object getContent()
	{
		return valueEditor.getContent();
	}

	@Override
	public void setContent(Object value)
	{
		// The property is updated first, then the editor shows the same value.
		property.setValue(value);
		valueEditor.setContent(value);
	}

	@Override
	public void setEditable(boolean editable)
	{
		valueEditor.setEditable(editable);
	}

	@Override
	public void addInputFieldListener(InputFieldListener listener)
	{
		valueEditor.addInputFieldListener(listener);
	}

	@Override
	public void removeInputFieldListener(InputFieldListener listener)
	{
		valueEditor.removeInputFieldListener(listener);
	}

	@Override
	public void inputFieldChanged(InputFieldEvent e)
	{
		// Reads the content from whichever editor fired, which is the one this object registered
		// on.
		InputField input = (InputField) e.getSource();
		property.setValue(input.getContent());
	}

	/**
	 * Called when the property named by dependency takes dependencyValue. A value list specific to
	 * that pair replaces the combo box items, and its default, or else its first value, becomes
	 * the new value. Without such a list, the definition's default for the pair is used unless the
	 * definition ignores the pair, in which case the value stays null.
	 */
	public <U> void setDependingValue(String dependency, U dependencyValue)
	{
		this.dependency = dependency;
		this.dependencyValue = dependencyValue;

		ValueList values = this.property.getDefinition().getValues(dependency, dependencyValue);
		Object defaultValue = null;
		if (values != null)
		{
			if (this.valueEditor instanceof InputComboBox)
			{
				((InputComboBox) this.valueEditor).setItems(values);
			}
			defaultValue = values.getDefaultValue() == null ? values.getFirstValue() : values.getDefaultValue();
		}
		else if (!this.property.getDefinition().ignore(dependency, dependencyValue))
		{
			defaultValue = this.property.getDefinition().getDefaultValue(dependency, dependencyValue);
		}

		// The property is overwritten even when the new default is null.
		this.property.setValue(defaultValue);

		// A null default shows the sentinel in a list editor; other editors keep their current
		// content.
		if (defaultValue == null && this.valueEditor instanceof PropertyListInputField)
		{
			this.valueEditor.setContent(undefinedListValue);
		}
		else if (defaultValue != null)
		{
			this.valueEditor.setContent(defaultValue);
		}

		boolean editable = this.property.getDefinition().isEditable(dependency, dependencyValue);
		// Combo boxes are enabled or disabled as a whole; every other editor gets setEditable.
		if (this.valueEditor instanceof InputComboBox)
			((InputComboBox) this.valueEditor).setEnabled(editable);
		else
			this.valueEditor.setEditable(editable);
	}

	/**
	 * Returns the property with the editor's content only when it is required or its content
	 * prints as a non-empty string. An optional field holding "" or null yields null, and the
	 * property is then left untouched.
	 */
	public Property createProperty()
	{
		Property value = null;

		Object content = valueEditor.getContent();
		if (this.property.getDefinition().isRequired() || (content != null && content.toString().length() > 0))
		{
			this.property.setValue(content);
			value = this.property;
		}
		return value;

	}

	public boolean isCorrect()
	{
		// A property that the definition ignores under the current dependency passes whatever it
		// holds.
		boolean ignore = this.dependency != null && this.dependencyValue != null
			&& this.property.getDefinition().ignore(this.dependency, this.dependencyValue);
		return this.property.getDefinition().isValidValue(this.valueEditor.getContent()) || ignore;
	}


	/**
	 * Implementing NullValue lets PropertyListInputField.getContent report this item as null,
	 * while toString gives the text shown in the list.
	 */
	private static class UndefinedListValue implements NullValue
	{
		@Override
		public String toString()
		{
			return "<UNDEFINED>";
		}
	}

	private static class InputComboBoxCellRenderer extends DefaultListCellRenderer
	{
		@Override
		@SuppressWarnings("rawtypes")
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus)
		{
			// Passes everything straight to the default renderer, so items are shown by their
			// toString.
			return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		}

	}
}
