package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

import java.util.EventObject;

/**
 * Sendet eine Information an alle Module, daß ein Statustext in den Statusbereich der Anwendung umgesetzt werden muß.<br>
 * <br>
 */
public class ShowStatusEvent extends EventObject {
	private ApplicationModule module;

	private String message;

	private String section;

	/**
	 * No argument is checked except the source, which EventObject rejects if null.
	 */
	public ShowStatusEvent(Object source, ApplicationModule module, String message, String section) {
		super(source);
		this.module = module;
		this.message = message;
		// The section chooses which part of the status area receives the message.
		this.section = section;
	}

	/**
	 * Liefert die Status-Nachricht.
	 * @return Status-Info
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Liefert das Module, das die Nachricht ausgibt.
	 * @return Module, das die Nachricht ausgibt.
	 */
	public ApplicationModule getModule() {
		// Returns the module passed in, which may be null.
		return module;
	}

	/**
	 * Liefert die Section in der die Nachricht angezeigt werden soll.
	 * @return Section-Name.
	 */
	public String getSection() {
		return section;
	}
}
