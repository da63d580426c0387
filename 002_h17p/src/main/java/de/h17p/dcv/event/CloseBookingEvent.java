/*
 * JavaFX event of type CLOSE_BOOKING with no payload; it records only the given source and no
 * target.
 */
package de.h17p.dcv.event;

import javafx.event.Event;
import javafx.event.EventType;

public class CloseBookingEvent extends Event {

	public static final EventType<CloseBookingEvent> CLOSE_BOOKING = new EventType<>(Event.ANY, "CLOSE_BOOKING");

	public CloseBookingEvent(Object source) {
		super(source, null, CLOSE_BOOKING);
	}
}
