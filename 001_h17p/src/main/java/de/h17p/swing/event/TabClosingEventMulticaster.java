/*
 * Merges two TabClosingListeners; tabClosed passes the same TabClosedEvent to a and then to b.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class TabClosingEventMulticaster extends EventMulticaster<TabClosingListener> 
	implements TabClosingListener {

	public static TabClosingListener addListener(TabClosingListener a, TabClosingListener b) {
		return (TabClosingListener)addInternal(a, b, TabClosingEventMulticaster.class);
	}
	
	public static TabClosingListener removeListener (TabClosingListener l, TabClosingListener old) {
		return (TabClosingListener)removeInternal(l, old);
	}
	
	@Override
	public void tabClosed( TabClosedEvent event ) {
		// inform a, then b
		a.tabClosed( event );
		// An exception thrown by a stops the event before it reaches b.
		b.tabClosed( event );
	}	
}
