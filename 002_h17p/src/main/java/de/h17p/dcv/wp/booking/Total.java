/*
 * Form field of type "total", which the customer form keeps as its last field.
 */
package de.h17p.dcv.wp.booking;

public class Total extends FormField {

    public Total(int index) {
        super("total", index);
    }

}
