/*
 * Also adds nothing to ModuleEvent; listeners tell it apart by type.
 */
package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

public class ModuleShownEvent extends ModuleEvent {
	public ModuleShownEvent(Object source, ApplicationModule module) {
		super(source, module);
	}
}
