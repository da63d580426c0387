/*
 * Shows a wizard as a dialog driven by a WizardModel. Each step's view id picks a WizardPanel,
 * which the ViewController creates on first use and which is stacked as a card in a CardLayout.
 * Button presses first notify the registered WizardButtonListeners, then move the model and
 * redisplay through showStep, which refreshes titles, the visible panel, button states and the
 * problem label. Panels report edits back through wizardDataChanged, which writes them into the
 * model and recomputes the buttons. showWizard registers selection and edit handlers with
 * EventController for as long as showDialog runs and unregisters them afterwards.
 */
package de.h17p.wizard;

import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;
import de.h17p.event.EventExecutionVetoException;
import de.h17p.gui.ApplicationDialog;
import de.h17p.gui.ApplicationQuestionDialog;
import de.h17p.util.StringTools;
import de.h17p.wizard.event.EditWizardElementEvent;
import de.h17p.wizard.event.WizardButtonEventMulticaster;
import de.h17p.wizard.event.WizardButtonListener;
import de.h17p.wizard.event.WizardButtonPressedEvent;
import de.h17p.wizard.event.WizardDataChangedEvent;
import de.h17p.wizard.event.WizardDataChangedListener;
import de.h17p.wizard.event.WizardElementSelectedEvent;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class WizardViewer extends ApplicationDialog implements WizardDataChangedListener {
    /**
     * Null until the first addWizardButtonListener, so every place that fires an event checks for
     * null first.
     */
    private WizardButtonListener listener;
    private JPanel steps;
    private JButton previousButton;
    private JButton nextButton;
    /**
     * Label under the step cards showing the key of the model's current problem, set in
     * setButtonsEnabled.
     */
    private ProblemLabel problem;
    private WizardModel model;
    private ViewController viewController;
    private CardLayout stepsLayout;
    /**
     * Panels keyed by step view id; the same id is the card name, so stepsLayout.show can find the
     * card.
     */
    private Map<String,WizardPanel> panels;
    /**
     * Skip, previous and help buttons exist only when the model makes them visible;
     * setButtonsEnabled repeats those visibility checks before touching them.
     */
    private JButton skipButton;
    private JButton helpButton;
    /**
     * Created only when model.showStates() is true, so every use checks for null.
     */
    private StatePanel statePanel;

    /**
     * Each title is translated with its own key as the fallback text. model and viewController
     * must be assigned before extendGui, because extendButtons reads the model's visibility flags.
     */
    public WizardViewer(WizardModel model, ViewController viewController) {
        super(viewController.getTranslation(model.getTitle(), model.getTitle()), viewController.getTranslation(model.getInternalTitle(), model.getInternalTitle()),
                viewController.getTranslation(model.getSubtitle(), model.getSubtitle()), OK_CANCEL);
        this.model = model;
        this.viewController = viewController;
        this.panels = new HashMap<>();
        extendGui(viewController);
    }

    /**
     * Combines the new listener with the stored one through WizardButtonEventMulticaster, whose
     * nodes forward each call to both halves.
     */
    public void addWizardButtonListener(WizardButtonListener listener) {
        this.listener = WizardButtonEventMulticaster.addListener(this.listener, listener);
    }

    public void removeWizardButtonListener(WizardButtonListener listener) {
        this.listener = WizardButtonEventMulticaster.removeListener(this.listener, listener);
    }

    /**
     * The steps panel goes in the centre and the optional state panel on the west; the OK button
     * is relabelled as the finish button.
     */
    private void extendGui(ViewController viewController) {
        createStepsPanel(viewController);
        if (model.showStates()) {
            statePanel = new StatePanel(model, this, viewController.getModule());
            add(statePanel, BorderLayout.WEST);
        }
        extendButtons(viewController);
        setOkButtonText(viewController.getTranslation("wizard.finish.button"));
    }

    /**
     * Buttons are inserted at index 0 in the order skip, next, previous. Help is instead added
     * with addButton at position 2.
     */
    private void extendButtons(ViewController viewController) {
        if (model.isSkipButtonVisible()) {
            skipButton = new JButton(viewController.getModule().getTranslation("wizard.skip.button", "wizard.skip.button"));
            insertButton(skipButton, 0);
            skipButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    skip();
                }
            });
        }
        nextButton = new JButton(viewController.getModule().getTranslation("wizard.next.button", "wizard.next.button"));
        insertButton(nextButton, 0);
        nextButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nextButtonPressed();
            }
        });
        if (model.isPreviousButtonVisible()) {
            previousButton = new JButton(viewController.getModule().getTranslation("wizard.previous.button", "wizard.previous.button"));
            insertButton(previousButton, 0);
            previousButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    previousButtonPressed();
                }
            });
        }
        if (model.isHelpButtonVisible()) {
            helpButton = new JButton(viewController.getModule().getTranslation("wizard.help.button", "wizard.help.button"));
            addButton(helpButton, 2);
            helpButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    help();
                }
            });
        }
    }

    /**
     * Tells listeners about finish and always returns true, so nothing in this method refuses the
     * finish.
     */
    public boolean doOnOk() {
        if (listener != null) {
            listener.finishButtonPressed(new WizardButtonPressedEvent(this));
        }
        return true;
    }

    /**
     * Listeners hear about cancel before the optional yes/no question, so they are notified even
     * when the user then answers no. With no cancel question configured the result is true.
     */
    public boolean doOnCancel() {
        if(listener != null) {
            listener.cancelButtonPressed(new WizardButtonPressedEvent(this));
        }
        boolean result = true;
        if (model.getCancelQuestion()!= null) {
            result = ApplicationQuestionDialog.doYesNoQuestion(model.getCancelQuestionTitle(), model.getCancelQuestionSubtitle(), model.getCancelQuestion());
        };
        return result;
    }

    @Override
    public void wizardDataChanged(WizardDataChangedEvent event) {
        model.updateData(event.getName(), event.getData());
        setButtonsEnabled();
    }

    /**
     * With a null preSelection, model.next() moves to the first step; otherwise the model jumps
     * straight to the given element. Returns the model's wizard element only when the dialog ends
     * with OK, otherwise null.
     */
    public WizardElement showWizard(WizardElement preSelection) {
        // While the dialog is open, every WizardElementSelectedEvent posted through
        // EventController is handled by this viewer.
        EventExecuter elementSelected = new EventExecuter() {
            public void execute(EventObject event) {
                WizardElementSelected((WizardElementSelectedEvent)event);
            }
        };
        EventController.register(elementSelected, WizardElementSelectedEvent.class);
        EventExecuter elementEditor = new EventExecuter() {
            public void execute(EventObject event) {
                editWizardElement(((EditWizardElementEvent)event).getWizardElement());
            }
        };
        EventController.register(elementEditor, EditWizardElementEvent.class);
        if (preSelection == null) {
            model.next();
            if (statePanel != null)
                statePanel.selectWizardElement(model.getCurrentElement());
        }
        else {
            model.setWizardElement(preSelection);
            if (statePanel != null)
                statePanel.selectWizardElement(preSelection);
        }
        // Builds and shows the first step before showDialog is called.
        showStep();
        WizardElement result = showDialog() == OK ? model.getWizardElement() : null;
        // Handlers are unregistered only after showDialog has returned, in the reverse order of
        // registration.
        EventController.unregister(elementEditor, EditWizardElementEvent.class);
        EventController.unregister(elementSelected, WizardElementSelectedEvent.class);
        return result;
    }

    public int getMinimumWidth() {
        return 600;
    }

    public int getMinimumHeight() {
        return 400;
    }

    /**
     * The step cards fill the centre with 3/5 pixel padding, and the problem label sits below them
     * in red.
     */
    private void createStepsPanel(ViewController viewController) {
        JPanel main = new JPanel(new BorderLayout());
        stepsLayout = new CardLayout();
        steps = new JPanel(stepsLayout);
        steps.setBorder(BorderFactory.createEmptyBorder(3,5,3,5));
        main.add(steps, BorderLayout.CENTER);
        problem = new ProblemLabel(viewController.getModule());
        problem.setForeground(Color.RED);
        problem.setBorder(BorderFactory.createEmptyBorder(0,5,3,5));
        main.add(problem, BorderLayout.SOUTH);
        add(main, BorderLayout.CENTER);
    }

    /**
     * Validates first so that the current step, canContinue and the problem reflect the latest
     * data. For a title key "address", the internal title comes from
     * "address.wizard.internaltitle". When that key has no translation, both internal title and
     * subtitle are cleared; the subtitle is looked up only when the internal title exists, and its
     * placeholders are filled from the step's title parameters.
     */
    private void showStep() {
        model.validate();
        Step step = model.getCurrentStep();
        String id = step.getKeyForTitle();
        String internalTitle = viewController.getTranslation(id + ".wizard.internaltitle");
        if (internalTitle == null) {
            setInternalTitle("");
            setSubtitle("");
        }
        else {
            setInternalTitle(internalTitle);
            String subtitle = viewController.getTranslation(id + ".wizard.subtitle");
            subtitle = subtitle == null ? "" : StringTools.replaceProperties(subtitle, step.getTitleParameter());
            setSubtitle(subtitle);
        }
        String viewId = step.getViewId();
        WizardPanel panel = panels.get(viewId);
        // A panel is created on the first visit to a view id and reused afterwards; steps sharing
        // a view id share one panel, refreshed through update(step).
        if (panel == null) {
            panel = add(step);
        }
        // If the ViewController supplies no panel, the card is not switched and the buttons are
        // not refreshed.
        if (panel != null) {
            panel.update(step);
            stepsLayout.show(steps, viewId);
            setButtonsEnabled();
            panel.shown();
        }
    }

    /**
     * Registers this viewer for data changes, so edits in the panel reach wizardDataChanged; the
     * panel is cached and carded under its view id.
     */
    private WizardPanel add(Step step) {
        WizardPanel wizardPanel = viewController.getPanel(step.getViewId(), this);
        if (wizardPanel != null) {
            wizardPanel.addWizardDataChangedListener(this);
            steps.add(wizardPanel, step.getViewId());
            panels.put(step.getViewId(), wizardPanel);
        }
        return wizardPanel;
    }

    /**
     * Previous is off on the first step. Next needs a step after this one and canContinue. Finish
     * needs the last step and either canFinish or canContinue. So on the last step with
     * canContinue true and canFinish false, Next is off and Finish is on.
     */
    private void setButtonsEnabled() {
        if (model.isPreviousButtonVisible())
            previousButton.setEnabled(!model.atFirstStep());
        nextButton.setEnabled(!model.atLastStep() && model.canContinue());
        setOkButtonEnabled(model.atLastStep() && (model.canFinish() || model.canContinue()));
        problem.setKey(model.getProblem());
        if (model.isSkipButtonVisible()) {
            // Skip is off on the last step even when the model allows skipping.
            skipButton.setEnabled(model.canSkip() && !model.atLastStep());
        }
        if (model.isHelpButtonVisible()) {
            helpButton.setEnabled(model.canHelp());
        }
    }

    /**
     * Listeners see the press before the model moves, with the button as the event source. If
     * model.next() returns false, the current step stays on screen.
     */
    private void nextButtonPressed() {
        if (listener != null)
            listener.nextButtonPressed(new WizardButtonPressedEvent(nextButton));
        if (model.next()) {
            showStep();
            if (statePanel != null)
                statePanel.selectWizardElement(model.getCurrentElement());
        }
    }

    /**
     * Unlike next and skip, the return of previous() is not checked: the state panel is updated
     * and the step is always redisplayed.
     */
    private void previousButtonPressed() {
        if (listener != null)
            listener.previousButtonPressed(new WizardButtonPressedEvent(previousButton));
        model.previous();
        if (statePanel != null)
            statePanel.selectWizardElement(model.getCurrentElement());
        showStep();
    }

    private void skip() {
        if (listener != null)
            listener.skipButtonPressed(new WizardButtonPressedEvent(skipButton));
        // The model gets this dialog and the module; the view changes only when skip reports true.
        if (model.skip(this, viewController.getModule())) {
            showStep();
            if (statePanel != null)
                statePanel.selectWizardElement(model.getCurrentElement());
        }
    }

    private void help() {
    };

    /**
     * A selectable element becomes the current one and is shown. Otherwise the event is refused by
     * throwing EventExecutionVetoException back to the dispatcher.
     */
    private void WizardElementSelected(WizardElementSelectedEvent event) {
        if  (event.getWizardElement().isSelectable()) {
            model.setWizardElement(event.getWizardElement());
            showStep();
        }
        else
            throw new EventExecutionVetoException(event);
    }

    private void editWizardElement(WizardElement wizardElement) {
        // Editing is left to the model, which is given this dialog.
        model.editWizardElement(wizardElement, this);
    }

    private void childAdded(WizardElement child) {
        statePanel.childAdded(child);
    }

    private void childRemoved(WizardElement parent) {
        statePanel.childRemoved(parent);
    }
}
