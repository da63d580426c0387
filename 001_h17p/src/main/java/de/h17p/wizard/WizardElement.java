package de.h17p.wizard;

import de.h17p.resource.Properties;

import java.util.List;

import javax.swing.Icon;

/**
 * An element of the wizard tree.
 */
public interface WizardElement {
	/**
	 * @return the wizard elements contained in this wizard element
	 */
	List getChildren();
	
	/**
	 * @return true, if the element is editable or display only
	 */
	boolean isEditable();
	
	/**
	 * @return true, if the element is selectable in the tree or only root elements are selectable
	 */
	boolean isSelectable();
	
	/**
	 * @return the icon representing this element
	 */
	Icon getIcon();
	
	/**
	 * @return the description
	 */
	String getDescription();

	/**
	 * Sets the description string for this object.
	 * 
	 * @param description the description
	 */
	void setDescription(String description);
	
	/**
	 * @return the name of the element
	 */
	String getName();
	
	/**
	 * Sets the name of the element.
	 * 
	 * @param name the name
	 */
	void setName(String name);
	
	/**
	 * @return the type of the wizard element
	 */
	WizardType getType();
	
	/**
	 * Gets the parent of this element. Can be null, if this element is a root element
	 * 
	 * @return the parent or null
	 */
	WizardElement getParent();
	
	/**
	 * Gets the properties of the wizard element. Do not modify the properties as
	 * they are used to restore the elements.
	 * 
	 * @return the properties or null, if there are no properties defined
	 */	
	Properties getProperties();
}
