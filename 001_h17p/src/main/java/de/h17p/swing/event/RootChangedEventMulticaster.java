/*
 * Merges two RootChangedListeners so that each rootChanged call reaches a first and then b. The
 * static helpers cast the superclass results back to RootChangedListener.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class RootChangedEventMulticaster extends EventMulticaster<RootChangedListener> 
	implements RootChangedListener {

	public static RootChangedListener addListener( RootChangedListener a, RootChangedListener b ) {
		return (RootChangedListener)addInternal( a, b, RootChangedEventMulticaster.class );
	}
	
	public static RootChangedListener removeListener( RootChangedListener a, RootChangedListener b ) {
		return (RootChangedListener)removeInternal( a, b );
	}
	
	@Override
	public void rootChanged( RootChangedEvent event ) {
		a.rootChanged( event );
		// Runs only after a has handled the event without throwing.
		b.rootChanged( event );
	}
}
