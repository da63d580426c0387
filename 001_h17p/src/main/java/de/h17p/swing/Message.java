package de.h17p.swing;

/**
 * A message of a {@link MessageTextPane}: a text of a {@link MessageType} (null for a plain
 * message).
 */
public class Message {

	private final String text;
	private final MessageType type;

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

	public MessageType getType() {
		return type;
	}

	@Override
	public String toString() {
		return text;
	}
}
