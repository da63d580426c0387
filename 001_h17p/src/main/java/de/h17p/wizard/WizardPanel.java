package de.h17p.wizard;

import de.h17p.gui.InputField;
import de.h17p.gui.event.InputFieldEvent;
import de.h17p.gui.event.InputFieldListener;
import de.h17p.wizard.event.WizardDataChangedEvent;
import de.h17p.wizard.event.WizardDataChangedEventMulticaster;
import de.h17p.wizard.event.WizardDataChangedListener;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * An particular panel of the wizard for viewing one step of the wizard. Input elements should create
 * object events for preferences set to a properties input field. 
 */
public abstract class WizardPanel extends JPanel {
	/** the cols of a text field */
	public static final int TEXT_FIELD_COLS = 30;
	
	/** the rows of a text area */
	public static final int TEXT_FIELD_ROWS = 5;

	/** the dialog parent */
	private Window dialogParent;
	
	/** the module with the messages */
	private WizardTranslationHelper module;
	
	/** the wizard listener */
	private WizardDataChangedListener listener;
	
	/**
	 * Creates a new wizard panel.
	 * 
	 * @param parent the dialog
	 */
	public WizardPanel(Window parent) {
		this(parent, null);
	}

	/**
	 * Creates a new wizard panel.
	 * 
	 * @param parent the dialog
	 * @param module the module with the messages
	 */
	public WizardPanel(Window parent, WizardTranslationHelper module) {
		this.dialogParent = parent;
		this.module = module;
	}

	/**
	 * Shows the panel and fills in the values of the given step.
	 * 
	 * @param step the step to create a panel for
	 */
	public abstract void update(Step step);
	
	/**
	 * Adds a new wizard listener.
	 * 
	 * @param listener the listener
	 */
	public void addWizardDataChangedListener(WizardDataChangedListener listener) {
		this.listener = WizardDataChangedEventMulticaster.addListener(this.listener, listener);
	}

	/**
	 * Removes a new wizard listener.
	 * 
	 * @param listener the listener
	 */
	public void removeWizardDataChangedListener(WizardDataChangedListener listener) {
		this.listener = WizardDataChangedEventMulticaster.removeListener(this.listener, listener);
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.awt.Container#add(java.awt.Component, java.lang.Object)
	 */
	public void add(Component component, Object constraints) {
		// Every input field added this way is hooked up automatically, whether it is added
		// directly or as the view of a scroll pane.
		if (component instanceof InputField) {
			((InputField)component).addInputFieldListener(new InputFieldListener() {
				public void inputFieldChanged(InputFieldEvent event) {
					// The name and content are read when the event fires, so a name set after
					// adding is still used.
					fireWizardDataChanged(new WizardDataChangedEvent(event.getSource(), component.getName(), ((InputField)component).getContent()));
				}
			});
		} else if (component instanceof JScrollPane) {
			// Only the view present at add time gets the listener; the event itself reads the
			// current view.
			if (((JScrollPane)component).getViewport().getView() instanceof InputField) {
				((InputField)((JScrollPane)component).getViewport().getView()).addInputFieldListener(new InputFieldListener() {
					public void inputFieldChanged(InputFieldEvent event) {
						fireWizardDataChanged(new WizardDataChangedEvent(event.getSource(), ((JScrollPane)component).getViewport().getView().getName(), 
							((InputField)((JScrollPane)component).getViewport().getView()).getContent()));
					}
				});
			}
		}
		// The listener is attached before the component joins the panel.
		super.add(component, constraints);
	}

	/**
	 * Called after the panel is shown.
	 */
	public void shown() {
		// can be overridden in order to do something after the panel is shown.
		// For example to give the text field the focus.
	}
	
	/**
	 * Adds the component to the wizard and stores its key in the component. A wizardDataChanged event will be
	 * fired whenever the content of the component changes.  
	 * 
	 * @param <T> the object and the inputfield
	 * @param key the key
	 * @param component the component
	 * @param constraints the constraints
	 */
	public <T extends Component & InputField> void add(final String key, final T component, Object constraints) {
		// Calls the inherited add directly, so the override above does not attach a second
		// listener.
		super.add(component, constraints);
		// Setting the name after adding still works, because the listener reads it per event.
		component.setName(key);
		component.addInputFieldListener(new InputFieldListener() {
			public void inputFieldChanged(InputFieldEvent event) {
				fireWizardDataChanged(new WizardDataChangedEvent(event.getSource(), component.getName(), component.getContent()));
			}
		});
	}

	/**
	 * Adds the component to the wizard and stores its key in the component. A wizardDataChanged event will be
	 * fired whenever the content of an input field component changes.  
	 * 
	 * @param key the key
	 * @param component the component
	 */
	public Component add(String key, Component component) {
		// The one-argument add does not go through the overriding add, so only the listener below
		// is attached.
		Component result = super.add(component);
		component.setName(key);
		if (component instanceof InputField) {
			((InputField)component).addInputFieldListener(new InputFieldListener() {
				public void inputFieldChanged(InputFieldEvent event) {
					fireWizardDataChanged(new WizardDataChangedEvent(event.getSource(), component.getName(), ((InputField)component).getContent()));
				}
			});
		}
		return result;
	}

	/**
	 * @return the dialogParent
	 */
	public Window getDialogParent() {
		return dialogParent;
	}
	
	/**
	 * @return the module
	 */
	public WizardTranslationHelper getModule() {
		return module;
	}
	
	/**
	 * Gets the label for a preference in the translation or the key, if no module is available.
	 * 
	 * @param key the key to get the label for
	 * @return the label as defined in the translation or the key to the field
	 */
	public JLabel createLabel(String key) {
		JLabel label;
		// Without a module, the key text itself becomes the label.
		if (module == null) {
			label = new JLabel(key);
		} else {
			label = new JLabel(module.getTranslation(key, key));
		}
		return label;
	}

	/**
	 * Fires a wizard data has changed event.
	 * 
	 * @param event the event to fire
	 */	
	protected void fireWizardDataChanged(WizardDataChangedEvent event) {
		// Events are dropped when no listener is registered.
		if (listener != null) {
			listener.wizardDataChanged(event);
		}
	}
}
