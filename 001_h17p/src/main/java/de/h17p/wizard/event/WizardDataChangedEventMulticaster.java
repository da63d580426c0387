/*
 * Sends each data-change event to two listeners, a and b, in that order; chained nodes deliver one
 * event to every registered listener.
 */
package de.h17p.wizard.event;

import de.h17p.event.EventMulticaster;

public class WizardDataChangedEventMulticaster extends EventMulticaster<WizardDataChangedListener> implements WizardDataChangedListener {
    public static WizardDataChangedListener addListener(WizardDataChangedListener a, WizardDataChangedListener b) {
        return (WizardDataChangedListener)addInternal(a, b, WizardDataChangedEventMulticaster.class);
    }

    public static WizardDataChangedListener removeListener(WizardDataChangedListener l, WizardDataChangedListener old) {
        return (WizardDataChangedListener)removeInternal(l, old);
    }

    /**
     * Unlike the button multicaster, the generic base gives typed a and b, so no casts are needed.
     */
    public void wizardDataChanged(WizardDataChangedEvent event) {
        a.wizardDataChanged(event);
        b.wizardDataChanged(event);
    }
}
