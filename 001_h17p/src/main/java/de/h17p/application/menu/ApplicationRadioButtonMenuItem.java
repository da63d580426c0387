package de.h17p.application.menu;

import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.RadioButtonMenuItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * Radio button menu item using a ToggleMenuEvent as last constructor parameter.
 * The selection state is passed to the ToggleMenuEvent.<br>
 * <br>
 * The text is read from the ApplicationTranslator. When no translation exists, the key is used.<br>
 * <br>
 * The translation holds Strings (separated by ";"): Text, Mnemonic and String representation of the Accelerator Key.
 */
public class ApplicationRadioButtonMenuItem extends RadioButtonMenuItem
{
	//*************************************************************************************************************************
	// Private Fields.
	//*************************************************************************************************************************
	String key;
	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************

	public ApplicationRadioButtonMenuItem(String key, Icon icon, ToggleMenuEvent menuEvent)
	{
		super(icon, menuEvent);
		setIcon(icon);
		// Every selection change is forwarded to menuEvent as the new state.
		addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				menuEvent.setState(isSelected());
			}
		});
		init(key); // changes text to translation!!!!
	}

	//For sub classes
	ApplicationRadioButtonMenuItem(Icon icon, ToggleMenuEvent menuEvent)
	{
		super(icon, menuEvent);
		setIcon(icon);
		addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				menuEvent.setState(isSelected());
			}
		});
	}

	//*************************************************************************************************************************
	// Methods
	//*************************************************************************************************************************
	void init(String key)
	{
		this.key = key;
		setText(getTranslation());
		// The action command is the key, not the translated text, so it stays the same after a
		// language change.
		setActionCommand(key);
	}

	public void changeLanguage()
	{
		setText(getTranslation());
	}

	@Override
	public void setText(String text)
	{
		// StringTokenizer skips empty tokens. In "Save;;ctrl S" the mnemonic becomes 'c' and no
		// accelerator is set. An empty text changes nothing, and a null text throws.
		StringTokenizer st = new StringTokenizer(text, ";");
		if (st.hasMoreTokens())
		{
			super.setText(st.nextToken());
			if (st.hasMoreTokens())
			{
				setMnemonic(st.nextToken().charAt(0));
				if (st.hasMoreTokens())
				{
					// KeyStroke.getKeyStroke returns null for an unparsable string, which clears
					// the accelerator.
					setAccelerator(KeyStroke.getKeyStroke(st.nextToken()));
				}
			}
		}
	}
	
	String getTranslation()
	{
		return ApplicationTranslator.getTranslation(key, key);
	}
	
}
