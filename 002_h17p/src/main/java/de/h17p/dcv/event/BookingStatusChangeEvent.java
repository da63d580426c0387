/*
 * JavaFX event of its own type that carries one BookingRequest to handlers registered for
 * BOOKING_STATUS_CHANGED.
 */
package de.h17p.dcv.event;

import de.h17p.dcv.model.BookingRequest;

import javafx.event.Event;
import javafx.event.EventType;

public class BookingStatusChangeEvent extends Event {

	public static final EventType<BookingStatusChangeEvent> BOOKING_STATUS_CHANGED = new EventType<>(Event.ANY, "BOOKING_STATUS_CHANGED");
	private BookingRequest booking;
	
	public BookingStatusChangeEvent(BookingRequest booking) {
		// Uses the type-only Event constructor, so no explicit source or target is given here.
		super(BOOKING_STATUS_CHANGED);
		this.booking = booking;
	}
	
	/**
	 * 
	 * @return {@link BookingRequest}
	 */
	public BookingRequest getBooking() {
		return booking;
	}
}
