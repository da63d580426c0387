/*
 * Form field of type "textarea", used for the closing message field.
 */
package de.h17p.dcv.wp.booking;

public class TextArea extends FormField {

	public TextArea(int index) {
		super("textarea", index);
	}
}
