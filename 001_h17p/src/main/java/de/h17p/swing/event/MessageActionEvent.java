package de.h17p.swing.event;

import de.h17p.swing.Message;

import java.util.EventObject;

/**
 * Asks for the action of a message, e.g. after a double click on it in a message tree.
 */
public class MessageActionEvent extends EventObject {

	private final Message message;

	public MessageActionEvent(Object source, Message message) {
		super(source);
		this.message = message;
	}

	public Message getMessage() {
		return message;
	}
}
