/*
 * Lists the ways a payment can be charged. Each has a type code, a German display label that
 * toString returns, and a booking string that is empty for PERCENT and INCLUSIVE.
 */
package de.h17p.dcv.model;

public enum PaymentType {
	FIX("FIX", "einmalig", "per_booking"),
	PERCENT("PERCENT", "prozentual", ""),
	PER_DAY("PER_DAY", "pro Tag", "per_day"),
	INCLUSIVE("INCLUSIVE", "inklusiv", ""),;

	private String type;
	private String displayString;
	private String wpBookingString;

	PaymentType(String type, String displayString, String wpBookingString) {
		this.type = type;
		this.displayString = displayString;
		this.wpBookingString = wpBookingString;
	}

	@Override
	public String toString() {
		return toDisplayString();
	}

	public String toTypeString() {
		return type;
	}

	public String toDisplayString() {
		return displayString;
	}


	public String toWpBookingString() {
		return wpBookingString;
	}

	/**
	 * Matches case-insensitively, so "per_day" gives PER_DAY; unknown codes give null, and a null
	 * argument throws.
	 */
	public static PaymentType getPaymentType(String type) {
		switch (type.toUpperCase()) {
			case "FIX":
				return FIX;
			case "PERCENT":
				return PERCENT;
			case "PER_DAY":
				return PER_DAY;
			case "INCLUSIVE":
				return INCLUSIVE;
			default:
				return null;
		}
	}
}
