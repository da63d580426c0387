package de.h17p.application.menu;

public interface ModuleMenuComponent
{

	/**
	 * Shows or hides the component when it belongs to the given module.
	 */
	void setVisible(String moduleName, boolean visible);

	/**
	 * Matches Component.isVisible, so Swing items implement it without code.
	 */
	boolean isVisible();
}
