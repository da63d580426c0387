package de.h17p.swing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A message of a {@link MessageTextPane}: a text of a {@link MessageType}, with optional detail
 * messages shown below it in the message tree.
 */
public class Message {

	private final String text;
	private final MessageType type;
	private final List<Message> details = new ArrayList<Message>();

	public Message(String text) {
		this(text, null);
	}

	public Message(String text, MessageType type) {
		this.text = text;
		this.type = type;
	}

	public String getText() {
		return text;
	}

	/**
	 * The type, or null for a plain message.
	 */
	public MessageType getType() {
		return type;
	}

	/**
	 * Adds a detail below this message and returns this message.
	 */
	public Message addDetail(Message detail) {
		details.add(detail);
		return this;
	}

	public List<Message> getDetails() {
		return Collections.unmodifiableList(details);
	}

	@Override
	public String toString() {
		return text;
	}
}
