package de.h17p.wizard;

import de.h17p.wizard.event.WizardButtonListener;
import de.h17p.wizard.event.WizardButtonPressedEvent;

/**
 * The Wizard wiring importer and model and viewer.
 *
 */
public class Wizard implements WizardButtonListener {
	/** the model */
	private WizardModel model;
	
	/** the importer */
	private WizardResultImporter importer;
	
	/** the viewer */
	private WizardViewer viewer;

	/**
	 * Creates a new wizard from a model and an importer capable of saving data.
	 * 
	 * @param model the model
	 * @param viewController the viewcontroller to view wizard with
	 * @param importer the importer for return data
	 */
	public Wizard(WizardModel model, ViewController viewController, WizardResultImporter importer) {
		// Only this constructor creates the viewer and importer that start() needs.
		this.model = model;
		this.importer = importer;
		
		viewer = new WizardViewer(model, viewController);
		// The button handlers below are empty; the result comes back from showWizard's return
		// value instead.
		viewer.addWizardButtonListener(this);
	}

	/**
	 * Creates a new wizard from a model.
	 * 
	 * @param model the selection model
	 */
	public Wizard(WizardModel model) {
		// Viewer and importer stay null here, and start() dereferences the viewer.
		this.model = model;
	}
	
	/**
	 * Starts the wizard.
	 */
	public void start() {
		start(null);
	}

	/**
	 * Starts the wizard at the given element of the returned tree.
	 * 
	 * @param preSelection the element to preselect in the tree or null, if you want
	 * to start at first element
	 */
	public void start(WizardElement preSelection) {
		// A null result is never handed to the importer.
		WizardElement result = viewer.showWizard(preSelection);
		if (result != null) {
			importer.importWizardResult(result);
		}
	}

	/**
	 * @see de.h17p.wizard.event.WizardButtonListener#cancelButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void cancelButtonPressed(WizardButtonPressedEvent event) {
	}

	/**
	 * @see de.h17p.wizard.event.WizardButtonListener#finishButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void finishButtonPressed(WizardButtonPressedEvent event) {
	}

	/**
	 * @see de.h17p.wizard.event.WizardButtonListener#helpButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void helpButtonPressed(WizardButtonPressedEvent event) {
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.wizard.event.WizardButtonListener#nextButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void nextButtonPressed(WizardButtonPressedEvent event) {
	}

	/**
	 * @see de.h17p.wizard.event.WizardButtonListener#previousButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void previousButtonPressed(WizardButtonPressedEvent event) {
	}

	/**
	 * @see de.h17p.wizard.event.WizardButtonListener#skipButtonPressed(de.h17p.wizard.event.WizardButtonPressedEvent)
	 */
	public void skipButtonPressed(WizardButtonPressedEvent event) {
	}
}
