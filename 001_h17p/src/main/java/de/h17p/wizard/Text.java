package de.h17p.wizard;

/**
 * Object to represent a multi-line text for wizard-properties.
 */
public class Text {

	private String text;

	public Text(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
