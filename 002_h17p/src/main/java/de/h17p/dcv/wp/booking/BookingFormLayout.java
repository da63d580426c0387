/*
 * Layout options whose toString gives the CSS class name stored in field settings. getPaymentType
 * maps a payment type name case-insensitively to a layout and returns null when the name is
 * unknown.
 */
package de.h17p.dcv.wp.booking;

public enum BookingFormLayout {
	DEFAULT("wpbs-field-layout-default"),
	HALF_LEFT("wpbs-field-layout-left"),
	HALF_RIGHT("wpbs-field-layout-right");

	private String type;

	private BookingFormLayout(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return this.type;
	}

	public static BookingFormLayout getPaymentType(String type) {
		switch (type.toUpperCase()) {
		case "FIX":
			return DEFAULT;
		case "PERCENT":
			return HALF_LEFT;
		case "PER_DAY":
			return HALF_RIGHT;
		default:
			return null;
		}
	}

}
