/*
 * Event asking for one wizard element to be edited; WizardViewer passes it to the model.
 */
package de.h17p.wizard.event;

import de.h17p.wizard.WizardElement;

public class EditWizardElementEvent extends WizardElementEvent {
    public EditWizardElementEvent(Object source, WizardElement wizardElement) {
        super(source, wizardElement);
    }
}
