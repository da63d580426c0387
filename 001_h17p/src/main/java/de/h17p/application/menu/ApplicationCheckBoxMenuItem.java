/*
 * Check box menu item whose selection is mirrored into a ToggleMenuEvent and whose label comes
 * from the translator. Both constructors register an item listener that copies isSelected into the
 * event on each state change. The public constructor also calls init, which stores the key and
 * sets the text. setText splits the translation as text;mnemonic;accelerator, so changeLanguage
 * only has to re-run it.
 */
package de.h17p.application.menu;

import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.CheckBoxMenuItem;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ApplicationCheckBoxMenuItem extends CheckBoxMenuItem {

    String key;

    public ApplicationCheckBoxMenuItem(String key, Icon icon, final ToggleMenuEvent menuEvent) {
        super(icon, menuEvent);
        this.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                menuEvent.setState(isSelected());
            }
        });
        init(key);
    }
    
    /**
     * Leaves key and text unset until init is called.
     */
    ApplicationCheckBoxMenuItem(Icon icon, final ToggleMenuEvent menuEvent) {
        super(icon, menuEvent);
        this.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                menuEvent.setState(isSelected());
            }
        });
    }
    
    void init(String key) {
        this.key= key;
        setText(getTranslation());
    }

    public void changeLanguage() {
        setText(getTranslation());
    }

    public void setText(String text) {
        // Delimiters are not returned, so empty fields vanish: "Save;;ctrl S" gives the tokens
        // "Save" and "ctrl S", setting mnemonic 'c' and no accelerator.
        StringTokenizer tokenizer=new StringTokenizer(text,";");
        if (tokenizer.hasMoreTokens()) {
            super.setText(tokenizer.nextToken());
            if (tokenizer.hasMoreTokens()) {
                setMnemonic(tokenizer.nextToken().charAt(0));
                if (tokenizer.hasMoreTokens()) {
                    setAccelerator(KeyStroke.getKeyStroke(tokenizer.nextToken()));
                }
            }
        }
    }
    
    String getTranslation() {
        return ApplicationTranslator.getTranslation(key,key);
    }

	public void setActivated(boolean activated) {
		// Only toggles the enabled state, with no separate flag kept as ApplicationMenuItem does.
		setEnabled(activated);
	}

}
