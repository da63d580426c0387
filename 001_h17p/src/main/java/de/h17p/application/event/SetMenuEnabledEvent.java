/*
 * Names a whole menu by one string and says whether to enable it; getMenuTree stays null because
 * the path-less super constructor is used.
 */
package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

public class SetMenuEnabledEvent extends MenuItemEvent {
	private String menu;

	private boolean enabled;

	public SetMenuEnabledEvent(Object source, ApplicationModule module, String menu, boolean enabled) {
		super(source, module);
		this.menu = menu;
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public String getMenu() {
		return menu;
	}
}
