package de.h17p.application.message;

import de.h17p.module.ApplicationModule;

/**
 * This is a message group for logger messages of an application module.
 */
public class ModuleMessageGroup {

	private ApplicationModule module;

	/**
	 * The module's name is handed to the name constructor before the module itself is kept.
	 */
	public ModuleMessageGroup(ApplicationModule module) {
		// A null module throws NullPointerException here, since getName is called first.
		this(module.getName());
		this.module = module;
	}

	public ModuleMessageGroup(String name) {
	}

	public ApplicationModule getModule() {
		return module;
	}

}
