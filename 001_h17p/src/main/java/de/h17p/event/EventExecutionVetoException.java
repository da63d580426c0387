/*
 * Thrown by an executer to stop processing; later executers in the list do not run, and
 * EventController.fire rethrows it to its caller.
 */
package de.h17p.event;

import java.util.EventObject;

public class EventExecutionVetoException extends RuntimeException {

	private EventObject  event;

	public EventExecutionVetoException(EventObject event) {
		super();
		this.event = event;
	}

	public EventExecutionVetoException(EventObject event, String message) {
		super(message);
		this.event = event;
	}

	public EventObject getEvent() {
		return event;
	}
}
