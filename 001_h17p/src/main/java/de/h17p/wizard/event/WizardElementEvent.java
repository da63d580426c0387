/*
 * Base for events that carry one wizard element beside the source; subclasses differ only by
 * class, which EventController.register uses to route them.
 */
package de.h17p.wizard.event;

import de.h17p.wizard.WizardElement;

import java.util.EventObject;

public abstract class WizardElementEvent extends EventObject {
    private WizardElement WizardElement;

    public WizardElementEvent(Object source, WizardElement WizardElement) {
        super(source);
        this.WizardElement = WizardElement;
    }

    public WizardElement getWizardElement() {
        return WizardElement;
    }
}
