package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

/**
 * Carries the menu path of one item and whether it should be enabled.
 */
public class SetMenuItemEnabledEvent extends MenuItemEvent {
	/**
	 * Repeats the module given to the superclass; getModule returns this copy.
	 */
	private ApplicationModule module;

	private boolean enabled;

	public SetMenuItemEnabledEvent(Object source, ApplicationModule module, String[] menuTree, boolean enabled) {
		super(source, module, menuTree);
		this.module = module;
		this.enabled = enabled;
	}

	public ApplicationModule getModule() {
		return module;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
