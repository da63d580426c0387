package de.h17p.swing;

/**
 * A named group of messages.
 */
public class MessageGroup {

	private final String name;

	public MessageGroup(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
