package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Basisklasse der Events, die sich auf eine Message-View eines Moduls beziehen.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public abstract class MessageViewEvent extends MenuEventObject {
	/** Name des Moduls */
	private String moduleName;

	/** Key der Message-View */
	private String messageView;

	/**
	 * Leaves the module name and view key null, so getters return null.
	 */
	public MessageViewEvent() {
	}

	/**
	 * Neither name nor key is checked here.
	 */
	public MessageViewEvent(Object src, String moduleName, String messageView) {
		super(src);
		this.moduleName = moduleName;
		this.messageView = messageView;
	}

	public String getModuleName() {
		return this.moduleName;
	}

	public String getMessageView() {
		return this.messageView;
	}

}
