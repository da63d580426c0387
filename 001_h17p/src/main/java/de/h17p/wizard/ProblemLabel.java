/*
 * Red, fixed-height label that shows a translated problem text for a key and acts like a button. A
 * mouse click on it sends an ACTION_PERFORMED event, with the label as source and the current
 * action command, to the listeners chained through AWTEventMulticaster.
 */
package de.h17p.wizard;

import de.h17p.swing.FixedHeightLabel;

import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputAdapter;

public class ProblemLabel extends FixedHeightLabel {

	private WizardTranslationHelper module;
	
	private ActionListener actionListener;
	private String actionCommand;
		
	public ProblemLabel(WizardTranslationHelper module) {
		this.module = module;
		setForeground(Color.RED);
		addMouseListener(new MouseInputAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				fireAction();
			}
		});
		// getName() returns the component name as it is during construction; setActionCommand
		// replaces it later.
		actionCommand = getName();
	}
	
	public void addActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.add(actionListener,listener);
	}
	 
	public void removeActionListener(ActionListener listener) {
		actionListener = AWTEventMulticaster.remove(actionListener, listener);
	}
	
	public void setKey(String key) {
		// A null or empty key clears the text. Any other key is translated, and the key itself is
		// shown when no translation exists.
		setText(key == null || key.length() == 0 ? "" : module.getTranslation(key, key));
		// The tooltip is looked up even for an empty or null key; a null key concatenates to
		// "null.tootip". When no translation exists, the lookup key itself becomes the tooltip.
		setToolTipText(module.getTranslation(key + ".tootip", key + ".tootip"));
	}
	
	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}
	
	private void fireAction() {
		// Clicks are ignored while no listener is registered.
		if (actionListener != null) {
			actionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, actionCommand));
		}
	}
}
