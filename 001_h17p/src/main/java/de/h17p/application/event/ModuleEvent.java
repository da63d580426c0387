/*
 * Base event that carries the affected application module alongside its source, both set once by
 * the constructor.
 */
package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

import java.util.EventObject;

public class ModuleEvent extends EventObject {
	private ApplicationModule module;

	public ModuleEvent(Object source, ApplicationModule module) {
		super(source);
		this.module = module;
	}

	public ApplicationModule getModule() {
		return module;
	}
}
