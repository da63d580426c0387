/*
 * Combo box for property values that turns empty or null input into a NullValue item, or failing
 * that into the first item. getContent hides NullValue items by reporting them as null.
 */
package de.h17p.wizard;

import de.h17p.swing.InputComboBox;

public class PropertyListInputField extends InputComboBox
{
	private Property property;

	public PropertyListInputField()
	{
		super();
	}

	public PropertyListInputField(Object[] items, Object[] itemIDs)
	{
		super(items, itemIDs);
	}

	public PropertyListInputField(Property property)
	{
		super();
		this.property = property;
		setName(property.getName());
	}

	@Override
	public void setContent(Object content)
	{
		if (content instanceof String && ((String) content).length() == 0)
		{
			// an empty string only becomes null if no item is shown as an empty string
			boolean setToNull = true;
			for (int i = 0; i < getItemCount() && setToNull; i++)
			{
				setToNull = getItemAt(i).toString().length() != 0;
			}
			if (setToNull)
			{
				content = null;
			}
		}
		
		// A null value selects the first NullValue item in the list, if there is one.
		for (int i = 0; i < getItemCount() && content == null; i++)
		{
			if (getItemAt(i) instanceof NullValue)
			{
				content = getItemAt(i);
			}
		}
		
		// Only when bound to a property with a non-empty list: the first item is selected and also
		// written into the property, so the property never stays null there.
		if (this.property != null && content == null && getItemCount() > 0)
		{
			content = getItemAt(0);
			this.property.setValue(content);
		}
		super.setContent(content);
	}

	@Override
	public Object getContent()
	{
		return super.getContent() instanceof NullValue ? null : super.getContent();
	}
}
