/*
 * Event carrying a wizard element that was added; it adds nothing to its base.
 */
package de.h17p.wizard.event;

import de.h17p.wizard.WizardElement;

public class WizardElementAddedEvent extends WizardElementEvent {
    public WizardElementAddedEvent(Object source, WizardElement wizardElement) {
        super(source, wizardElement);
    }
}
