package de.h17p.wizard.event;

import java.util.EventObject;

/**
 * Source is the dialog for finish and cancel, and the pressed button for next, previous and skip.
 */
public class WizardButtonPressedEvent extends EventObject {
    public WizardButtonPressedEvent(Object source) {
        super(source);
    }
}
