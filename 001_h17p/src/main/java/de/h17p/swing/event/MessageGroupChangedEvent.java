package de.h17p.swing.event;

import java.util.EventObject;

/**
 * Event which holds nothing - only the source
 */
public class MessageGroupChangedEvent extends EventObject {

	/**
	 * Listeners get no group data from the event, only its source.
	 */
	public MessageGroupChangedEvent( Object src ) {
		super( src );
	}
}
