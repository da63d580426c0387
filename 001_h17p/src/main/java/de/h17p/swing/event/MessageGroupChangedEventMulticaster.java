/*
 * Merges two MessageGroupChangedListeners so that a single groupChanged notification reaches a and
 * then b, in that order. addListener and removeListener cast the superclass results back to the
 * listener type.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class MessageGroupChangedEventMulticaster extends EventMulticaster<MessageGroupChangedListener> 
	implements MessageGroupChangedListener {

	public static MessageGroupChangedListener addListener( MessageGroupChangedListener a, 
			MessageGroupChangedListener b ) {
		return (MessageGroupChangedListener)addInternal( a, b, 
				MessageGroupChangedEventMulticaster.class );
	}
	
	public static MessageGroupChangedListener removeListener( MessageGroupChangedListener l, 
			MessageGroupChangedListener old ) {
		return (MessageGroupChangedListener)removeInternal( l, old );
	}

	@Override
	public void groupChanged( MessageGroupChangedEvent event ) {
		a.groupChanged( event );
		// b hears the change only if the call on a returned without throwing.
		b.groupChanged( event );
	}
}
