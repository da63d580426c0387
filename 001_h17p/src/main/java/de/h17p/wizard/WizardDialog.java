package de.h17p.wizard;

import de.h17p.gui.ApplicationDialog;
import de.h17p.util.StringTools;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * A dialog for the wizard tree data.
 */
public abstract class WizardDialog extends ApplicationDialog {
	/** the object key */
	private String key;
	
	/** a reference to the wizard module */
	private WizardTranslationHelper module;
	
	/**
	 * Creates a new wizard dialog.
	 * 
	 * @param parent the frame
	 * @param module the module
	 */
	protected WizardDialog(Frame parent, WizardTranslationHelper module) {
		// Titles start empty and are filled in by setNewTitles or setEditTitles before the dialog
		// is shown.
		super(parent, "", "", "", OK_CANCEL);
		// The module is set before createGui, so a subclass can use getModule while building its
		// GUI.
		this.module = module;
		// Called while this constructor runs, before the subclass's own field initializers have
		// run.
		createGui();
	}

	/**
	 * Creates a new wizard dialog.
	 * 
	 * @param parent the dialog
	 * @param module the module
	 */
	protected WizardDialog(Dialog parent, WizardTranslationHelper module) {
		super(parent, "", "", "", OK_CANCEL);
		this.module = module;
		createGui();
	}

	/**
	 * Creates the graphical user interface.
	 */
	protected abstract void createGui();
	
	/**
	 * Shows the dialog and returns true, if dialog was created successfully.
	 * 
	 * @param key the object key
	 * @param resourcePrefix the resource prefix
	 * @return true if user clicked ok button
	 */
	public boolean showCreateDialog(String key, String resourcePrefix) {
		return showCreateDialog(key, null, resourcePrefix);
	}

	/**
	 * Shows the dialog and returns true, if dialog was created successfully.
	 * 
	 * @param key the object key
	 * @param classifier the classifier string for multi-purpose dialogs or null for dialogs which do not need a classifier
	 * @param resourcePrefix the resource prefix
	 * @return true if user clicked ok button
	 */
	public boolean showCreateDialog(String key, String classifier, String resourcePrefix) {
		// The key must be stored first, because the title lookups build their resource keys from
		// it.
		this.key = key;
		setNewTitles(classifier, resourcePrefix);
		// Only a dialog result of OK counts as confirmed.
		return super.showDialog() == OK;
	}

	/**
	 * Shows the dialog and returns true, if dialog was edited successfully.
	 * 
	 * @param key the object key
	 * @param resourcePrefix the resource prefix
	 * @return true if user clicked ok button
	 */
	public boolean showEditDialog(String key, String resourcePrefix) {
		return showEditDialog(key, null, resourcePrefix);
	}
	
	/**
	 * Shows the dialog and returns true, if dialog was edited successfully.
	 * 
	 * @param key the object key
	 * @param classifier the classifier string for multi-purpose dialogs or null for dialogs which do not need a classifier
	 * @param resourcePrefix the resource prefix
	 * @return true if user clicked ok button
	 */
	public boolean showEditDialog(String key, String classifier, String resourcePrefix) {
		this.key = key;
		setEditTitles(classifier, resourcePrefix);
		return showDialog() == OK;
	}
	
	/**
	 * @return the current module
	 */
	protected WizardTranslationHelper getModule() {
		return module;
	}
	
	/**
	 * Sets the titles of a new dialog.
	 * 
	 * @param classifier the classifier or null
	 * @param resourcePrefix the resource prefix
	 */
	protected void setNewTitles(String classifier, String resourcePrefix) {
		// Keys are built with a dot between prefix and key: prefix "dlg" and key "item" give
		// "dlg.item.new.title". When no translation exists, the key itself is shown.
		String key = resourcePrefix + '.' + this.key + ".new.title";
		setTitle(module.getTranslation(key, key));
		key = resourcePrefix + '.' + this.key + ".new.subtitle";
		if (classifier == null) {
			setSubtitle(module.getTranslation(key, key));
		} else {
			// The classifier fills the "classifier" property in the translated subtitle.
			setSubtitle(StringTools.replaceProperty(module.getTranslation(key, key), "classifier", classifier));
		}
		key = resourcePrefix + '.' + this.key + ".new.internaltitle";
		setInternalTitle(module.getTranslation(key, key));
		// Sizes the dialog again for the new title texts.
		pack();
	}

	/**
	 * Sets the titles of an editable dialog.
	 * 
	 * @param classifier the classifier or null
	 * @param resourcePrefix the resource prefix
	 */
	protected void setEditTitles(String classifier, String resourcePrefix) {
		// Keys are built like the new titles: prefix "dlg" and key "item" give "dlg.item.edit.title".
		String key = resourcePrefix + '.' + this.key + ".edit.title";
		setTitle(module.getTranslation(key, key));
		key = resourcePrefix + '.' + this.key + ".edit.subtitle";
		if (classifier == null) {
			setSubtitle(module.getTranslation(key, key));
		} else {
			setSubtitle(StringTools.replaceProperty(module.getTranslation(key, key), "classifier", classifier));
		}
		key = resourcePrefix + '.' + this.key + ".edit.internaltitle";
		setInternalTitle(module.getTranslation(key, key));
		pack();
	}

	/**
	 * @return the object key
	 */
	protected String getKey() {
		return key;
	}
	
	/**
	 * @param key the key to set
	 */
	public void setKey(String key) {
		this.key = key;
	}
	
	/**
	 * Applies the name and description of the second element to the first element.
	 * 
	 * @param element the element to change
	 * @param element2 the second element with reference values
	 */
	protected void copyValues(WizardElement element, WizardElement element2) {
		// Only name and description are copied; the other properties of element stay as they are.
		element.setName(element2.getName());
		element.setDescription(element2.getDescription());
	}
}
