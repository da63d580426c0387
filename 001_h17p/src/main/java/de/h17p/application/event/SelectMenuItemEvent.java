/*
 * Carries the menu path of one module's item and whether that item should be shown as selected.
 */
package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

public class SelectMenuItemEvent extends MenuItemEvent {
	/**
	 * Repeats the module already passed to the superclass, so getModule returns that same
	 * reference.
	 */
	private ApplicationModule module;

	private boolean selected;

	public SelectMenuItemEvent(Object source, ApplicationModule module, String[] menuTree, boolean selected) {
		super(source, module, menuTree);
		this.module = module;
		this.selected = selected;
	}

	public ApplicationModule getModule() {
		return module;
	}

	public boolean isSelected() {
		return selected;
	}
}
