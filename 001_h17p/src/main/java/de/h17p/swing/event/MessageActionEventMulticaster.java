/*
 * Merges two MessageActionListeners into one, forwarding every doMessageAction call to a and then
 * to b. The static helpers cast the superclass results back to MessageActionListener.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class MessageActionEventMulticaster extends EventMulticaster<MessageActionListener> 
	implements MessageActionListener {

	public static MessageActionListener addListener( MessageActionListener a, MessageActionListener b ) {
		return (MessageActionListener)addInternal( a, b,  MessageActionEventMulticaster.class );
	}
	
	public static MessageActionListener removeListener( MessageActionListener a, MessageActionListener b ) {
		return (MessageActionListener)removeInternal( a, b );
	}
	
	@Override
	public void doMessageAction( MessageActionEvent event ) {
		// inform a, then b
		a.doMessageAction( event );
		// This call runs only after a has returned normally; an exception from a skips b.
		b.doMessageAction( event );
	}
}
