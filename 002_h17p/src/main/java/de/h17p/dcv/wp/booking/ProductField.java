/*
 * Form field of type "product_field", built for fixed payments with a set price.
 */
package de.h17p.dcv.wp.booking;

public class ProductField extends FormField {

	public ProductField(int index) {
		super("product_field", index);
	}

}
