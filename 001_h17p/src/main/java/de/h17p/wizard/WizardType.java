package de.h17p.wizard;

/**
 * The type of the wizard element.
 */
public interface WizardType {
	/**
	 * @return the name of the type shown in the properties
	 */
	String getName();
}
