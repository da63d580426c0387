package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

/**
 * Dieses Event zeigt an, daß eine Message-View eines Moduls ein- bzw. ausgeschaltet wurde.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class ToggleMessageViewEvent extends ToggleMenuEvent {
	/** Module, bei dem die Messageviews erfragt wurden */
	private ApplicationModule module;

	/**
	 * Liefert das Module, bei dem die Messageviews erfragt wurden.
	 * @return Module, bei dem die Messageviews erfragt wurden
	 */
	public ApplicationModule getModule() {
		// Null until setModule is called, because no constructor sets it.
		return this.module;
	}

	/**
	 * Speichert das Module, bei dem die Messageviews erfragt wurden.
	 * @param module Module, bei dem die Messageviews erfragt wurden
	 */
	public void setModule(ApplicationModule module) {
		// The module is set after construction and is never checked.
		this.module = module;
	}
}
