package de.h17p.wizard;

/**
 * Importer interface for the wizard tree.
 */
public interface WizardResultImporter {
	/**
	 * Import the wizards selected element.
	 * 
	 * @param element the finally selected wizard element
	 */
	void importWizardResult(WizardElement element);
}
