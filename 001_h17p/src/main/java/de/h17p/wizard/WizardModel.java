package de.h17p.wizard;

import de.h17p.resource.Properties;

import java.awt.Window;
import java.util.HashMap;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * The model of the problem.
 */
public abstract class WizardModel extends WizardTreeModel {
	/** the current step */
	private Step currentStep;
	
	/** the edit popup menu */
	private EditPopup editPopup;
	
	/** module */
	private WizardTranslationHelper module;
	
	/**
	 * Creates the wizard model from the properties.
	 * 
	 * @param treeProperties a property holding the current selection tree or null, if there is no current selection
	 * @param module the module
	 */
	protected WizardModel(Properties treeProperties, WizardTranslationHelper module) {
		// The superclass builds the tree from the properties before the rest of this constructor
		// runs.
		super(treeProperties);
		this.module = module;
		// This overridable method runs inside the constructor, before subclass fields are
		// initialized, so an override must not depend on them.
		if (editTreeElements()) {
			editPopup = new EditPopup(module);
		}
	}
	
	/** 
	 * @return the title of this step
	 */
	public abstract String getTitle();
	
	/** 
	 * @return the sub title of this step
	 */
	public abstract String getSubtitle();
	
	/** 
	 * @return the internal title of this step
	 */
	public abstract String getInternalTitle();

	/**
	 * @return the returned element or null, if you cannot select an element
	 */
	public abstract WizardElement getWizardElement();
	
	/**
	 * Selects the given wizard element.
	 * 
	 * @param element the element to select
	 */
	public abstract void setWizardElement(WizardElement element);
	
	/**
	 * Gets the problem or possible solution the user did with his input or null, if the problem should not
	 * be reported.
	 * 
	 * @return the problem or null
	 */
	public abstract String getProblem();
	
	/**
	 * @return true, if the wizard is at start
	 */
	public abstract boolean atFirstStep();

	/**
	 * @return true, if this is the last step in the wizard
	 */
	public abstract boolean atLastStep();

	/**
	 * @return true, if user can continue to next step
	 */
	public abstract boolean canContinue();

	/**
	 * @return true, whether the users selection is good and he can click the finish button
	 */
	public abstract boolean canFinish();

	/**
	 * @return true, whether the model allows skipping
	 */
	public abstract boolean canSkip();

	/**
	 * @return true, whether help is available or not
	 */
	public abstract boolean canHelp();

	/**
	 * Continues with the next step or finishes showing the problem.
	 * 
	 * @return false, if next was not possible
	 */
	public abstract boolean next();
	
	/**
	 * Steps to the previous step if possible.
	 */
	public abstract void previous();
	
	/**
	 * @return true, if states can be shown
	 */
	public boolean showStates() {
		return false;
	}	
	
	/**
	 * Can be used to hide the element edit popup.
	 * 
	 * @return true to allow editing tree elements
	 */
	public boolean editTreeElements() {
		return false;
	}
	
	/**
	 * @return a map of states of the problem or an emtpy map by default
	 */
	public HashMap<String, Integer> getStates() {
		// Each call returns a new map, so changes to it are not kept.
		return new HashMap<String, Integer>();
	}
	
	/**
	 * @return the title for the states
	 */
	public String getStatesTitle() {
		return "";
	}
	
	/**
	 * @return the current selected elements or null, if you want to hide and ignore this part
	 */
	public WizardElement getCurrentElement() {
		return null;
	}
	
	/**
	 * @return the current step
	 */
	public Step getCurrentStep() {
		return currentStep;
	}

	/**
	 * Sets the current step.
	 * @param step the step
	 */
	public void setCurrentStep(Step step) {
		currentStep = step;
	}

	/**
	 * Updates the data for some particular key.
	 * 
	 * @param key the key of the data
	 * @param data the data
	 */
	public void updateData(String key, Object data) {
		// Unlike validate, this expects a current step and throws NullPointerException without
		// one. Every update is followed by a validation.
		getCurrentStep().updateData(key, data);
		validate();
	}
	
	/**
	 * Validates the current state.
	 */
	public void validate() {
		// Without a current step there is nothing to validate.
		if (currentStep != null) {
			currentStep.validate();
		}
	}
	
	/**
	 * @return true, if the skip button is visible
	 */
	public boolean isSkipButtonVisible() {
		return false;
	}
	
	/**
	 * @return true, if the help button is visible
	 */
	public boolean isHelpButtonVisible() {
		return false;
	}

	/**
	 * @return true, if the previous button is visible
	 */
	public boolean isPreviousButtonVisible() {
		// By default previous is shown, while skip and help stay hidden.
		return true;
	}

	/**
	 * Do skip.
	 * 
	 * @param parent the parent dialog
	 * @param module the module
	 * @return true by default
	 */
	public boolean skip(Window parent, WizardTranslationHelper module) {
		// Returning true lets the skip proceed by default.
		return true;
	}
	
	/**
	 * Edits the properties of a wizard element like a description or name etc.
	 * 
	 * @param element the element to edit
	 * @param parent the parent dialog
	 */
	public void editWizardElement(WizardElement element, Window parent) {
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see de.h17p.swing.model.AbstractTreeModel#getPopupMenu(javax.swing.tree.TreePath[])
	 */
	public JPopupMenu getPopupMenu(TreePath[] paths) {
		JPopupMenu result;
		// The edit popup is offered only when editing is enabled and exactly one path is selected.
		// The cast assumes every tree node is a WizardElement.
		if ((editPopup != null) && (paths.length == 1)) {
			WizardElement element = (WizardElement)paths[0].getLastPathComponent();
			if (element.isEditable()) {
				// One popup instance is reused and pointed at the element under the cursor each
				// time.
				editPopup.setWizardElement(element);
				result = editPopup;
			} else {
				result = super.getPopupMenu(paths);
			}
		} else {
			result = super.getPopupMenu(paths);
		}
		return result;
	}

	/**
	 * Gets the question string for canceling the current wizard, or null if no question should be shown.
	 * 
	 * @return the question
	 */
	public String getCancelQuestion() {
		// Null means cancelling asks no question.
		return null;
	}

	/**
	 * Gets the question title string for canceling the current wizard, or null if no question should be shown.
	 * 
	 * @return the question title
	 */
	public String getCancelQuestionTitle() {
		return null;
	}
	
	/**
	 * Gets the question subtitle string for canceling the current wizard, or null if no question should be shown.
	 * 
	 * @return the question subtitle
	 */
	public String getCancelQuestionSubtitle() {
		return null;
	}

	/**
	 * @return the module with the translations to use
	 */
	public WizardTranslationHelper getModule() {
		return module;
	}
}
