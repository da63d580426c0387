/*
 * Form field of type "checkbox", used for the accessory section title.
 */
package de.h17p.dcv.wp.booking;

public class CheckBox extends FormField {

	public CheckBox(int index) {
		super("checkbox", index);
	}

}
