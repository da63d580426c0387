/*
 * Popup menu with a single edit item that, when clicked, fires an EditWizardElementEvent through
 * EventController for the wizard element most recently passed to setWizardElement. The item's text
 * is rebuilt for each element from a translated label template.
 */
package de.h17p.wizard;

import de.h17p.event.EventController;
import de.h17p.util.StringTools;
import de.h17p.wizard.event.EditWizardElementEvent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * Popup containing an edit item for a wizard element.
 */
public class EditPopup extends JPopupMenu {

	private String itemLabel;
	private JMenuItem editItem;
	
	private WizardElement wizardElement;

	public EditPopup(WizardTranslationHelper module) {
		// The untranslated template is kept in its own field, so each setWizardElement call builds
		// the text from it rather than from the previous element's text.
		itemLabel = module.getTranslation("wizard.popup.wizard.element.edit", "Edit");
		editItem = new JMenuItem(itemLabel);
		editItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// wizardElement is read when the click happens, so the event carries whatever
				// element was set last, or null if none was set.
				EventController.fire(new EditWizardElementEvent(this, wizardElement));
			}
		});
		add(editItem);
	}

	public void setWizardElement(WizardElement wizardElement) {
		this.wizardElement = wizardElement;
		// A null element throws a NullPointerException from getName.
		editItem.setText(StringTools.replaceProperty(itemLabel, "name", this.wizardElement.getName()));
	}	
}
