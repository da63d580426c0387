/*
 * Joins two DirectorySelectedListeners so that one directorySelected call reaches both, first a
 * and then b. addListener and removeListener cast whatever the superclass helpers return back to
 * the listener type.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class DirectorySelectedEventMulticaster extends EventMulticaster implements DirectorySelectedListener {

	public static DirectorySelectedListener addListener( DirectorySelectedListener a, 
			DirectorySelectedListener b ) {
		return (DirectorySelectedListener)addInternal( a, b, DirectorySelectedEventMulticaster.class );
	}
	
	public static DirectorySelectedListener removeListener( DirectorySelectedListener l, 
			DirectorySelectedListener old ) {
		return (DirectorySelectedListener)removeInternal( l, old );
	}

	
	/**
	 * The superclass is named here without a type argument, so a and b are cast before each call.
	 */
	@Override
	public void directorySelected(DirectorySelectedEvent event) {
		// inform a, then b
		((DirectorySelectedListener)a).directorySelected(event);
		((DirectorySelectedListener)b).directorySelected(event);		
	}

}
