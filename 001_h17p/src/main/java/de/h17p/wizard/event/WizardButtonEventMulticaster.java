/*
 * Sends each wizard button call to two listeners, a and b, so a chain of these nodes reaches every
 * registered listener. addListener and removeListener delegate to the EventMulticaster base,
 * passing this class for the nodes it builds. Callers keep only the returned listener, as
 * WizardViewer does with its single field. Every forwarding method notifies a before b.
 */
package de.h17p.wizard.event;

import de.h17p.event.EventMulticaster;

public class WizardButtonEventMulticaster extends EventMulticaster implements WizardButtonListener {

    /**
     * The returned value must replace the caller's stored listener; the argument listeners are
     * left as they are.
     */
    public static WizardButtonListener addListener(WizardButtonListener a, WizardButtonListener b) {
        return (WizardButtonListener)addInternal(a, b, WizardButtonEventMulticaster.class);
    }

    /**
     * Returns the chain without old, which the caller must store in place of l.
     */
    public static WizardButtonListener removeListener(WizardButtonListener l, WizardButtonListener old) {
        return (WizardButtonListener)removeInternal(l, old);
    }

    /**
     * a runs before b; if a throws, b is not called for this event.
     */
    @Override
    public void finishButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).finishButtonPressed(event);
        ((WizardButtonListener)b).finishButtonPressed(event);
    }

    @Override
    public void cancelButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).cancelButtonPressed(event);
        ((WizardButtonListener)b).cancelButtonPressed(event);
    }

    @Override
    public void skipButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).skipButtonPressed(event);
        ((WizardButtonListener)b).skipButtonPressed(event);
    }

    @Override
    public void helpButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).helpButtonPressed(event);
        ((WizardButtonListener)b).helpButtonPressed(event);
    }

    @Override
    public void nextButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).nextButtonPressed(event);
        ((WizardButtonListener)b).nextButtonPressed(event);
    }

    @Override
    public void previousButtonPressed(WizardButtonPressedEvent event) {
        ((WizardButtonListener)a).previousButtonPressed(event);
        ((WizardButtonListener)b).previousButtonPressed(event);
    }
}
