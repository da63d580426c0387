/*
 * Translated menu item that tracks two switches: the enabled flag set by setEnabled and the
 * activation given to setActivated. The item shows as enabled only when both allow it. Its label
 * is the translation of its key, parsed as text;mnemonic;accelerator.
 */
package de.h17p.application.menu;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.MenuItem;
import de.h17p.swing.event.MenuEventObject;

import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * A translated <code>MenuItem</code> for a given <code>MenuEventObject</code>
 *
 */
public class ApplicationMenuItem extends MenuItem {

    String key;
    private boolean enabled = true;

	public ApplicationMenuItem(String key, 	Icon icon, MenuEventObject menuEvent) {
		super(icon, menuEvent);
		init(key);
	}
	
	ApplicationMenuItem(Icon icon, MenuEventObject menuEvent) {
		super(icon, menuEvent);
	}
	
    public void setEnabled(boolean enabled) {
        this.enabled= enabled;
        super.setEnabled(enabled);
    }
    
    public void setActivated(boolean activated) {
        // After setEnabled(false), setActivated(true) still leaves the item disabled, but a later
        // setEnabled(true) ignores any earlier deactivation.
        super.setEnabled(activated && enabled);
    }

	void init(String key) {
		this.key = key;
		setText(getTranslation());
	}

	public void changeLanguage() {
		setText(getTranslation());
	}

	public void setText(String text) {
		// Delimiters come back as tokens, so "Save;;ctrl S" yields "Save", ";", ";" and "ctrl S".
		// setMnemonic then sees ";" and sets no mnemonic, and "ctrl S" becomes the accelerator.
		StringTokenizer tokenizer = new StringTokenizer(text, ";",true);
		if (tokenizer.hasMoreTokens()) {
			super.setText(tokenizer.nextToken());
			if (tokenizer.hasMoreTokens()) {
				tokenizer.nextToken();
				setMnemonic(tokenizer);
				if (tokenizer.hasMoreTokens()) {
					setAccelerator(KeyStroke.getKeyStroke(tokenizer.nextToken()));
				}
			}
		}
	}
	
	private void setMnemonic(StringTokenizer tokenizer) {
		if (tokenizer.hasMoreTokens()) {
			String s= tokenizer.nextToken();
			if (!s.equals(";")){
				setMnemonic(s.charAt(0));
				if (tokenizer.hasMoreTokens()) {
					tokenizer.nextToken();
				}
			}
		}
	}
	
	String getTranslation() {
		return ApplicationTranslator.getTranslation(key, key);
	}

}
