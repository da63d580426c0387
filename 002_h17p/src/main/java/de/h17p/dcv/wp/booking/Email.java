/*
 * Form field of type "email", used for the customer's email address.
 */
package de.h17p.dcv.wp.booking;

public class Email extends FormField {

	public Email(int index) {
		super("email", index);
	}

}
