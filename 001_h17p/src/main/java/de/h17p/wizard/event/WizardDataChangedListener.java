/*
 * Callback for a named wizard value that changed; WizardViewer implements it to update its model.
 */
package de.h17p.wizard.event;

import java.util.EventListener;

public interface WizardDataChangedListener extends EventListener {
    void wizardDataChanged(WizardDataChangedEvent event);
}
