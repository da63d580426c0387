package de.h17p.wizard.event;

import java.util.EventListener;

/**
 * One call per wizard button; WizardViewer fires finish, cancel, next, previous and skip.
 */
public interface WizardButtonListener extends EventListener {
    void cancelButtonPressed(WizardButtonPressedEvent event);
    void finishButtonPressed(WizardButtonPressedEvent event);
    void helpButtonPressed(WizardButtonPressedEvent event);
    void nextButtonPressed(WizardButtonPressedEvent event);
    void previousButtonPressed(WizardButtonPressedEvent event);
    void skipButtonPressed(WizardButtonPressedEvent event);
}
