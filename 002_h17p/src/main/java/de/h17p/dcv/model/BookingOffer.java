/*
 * Declares an empty model class with no fields or methods.
 */
package de.h17p.dcv.model;

public class BookingOffer {
}
