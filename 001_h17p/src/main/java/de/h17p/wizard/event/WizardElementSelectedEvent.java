/*
 * Event asking to show an element; WizardViewer jumps to it, or vetoes when it is not selectable.
 */
package de.h17p.wizard.event;

import de.h17p.wizard.WizardElement;

public class WizardElementSelectedEvent extends WizardElementEvent {
    public WizardElementSelectedEvent(Object source, WizardElement wizardElement) {
        super(source, wizardElement);
    }
}
