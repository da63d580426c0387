/*
 * Combines two CloseControlListeners into one that answers whether closing may go ahead. Closing
 * is allowed only when both agree, and the second is asked only after the first allows it.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class CloseControlEventMulticaster extends EventMulticaster<CloseControlListener> implements CloseControlListener {

	public static CloseControlListener addListener (CloseControlListener a, CloseControlListener b) {
		return (CloseControlListener)addInternal(a, b, CloseControlEventMulticaster.class);
	}
	
	public static CloseControlListener removeListener(CloseControlListener l, CloseControlListener old) {
		return (CloseControlListener)removeInternal(l, old);
	}


	@Override
	public boolean checkClosing(CloseControlEvent event) {
		// inform a, then b if a ~ OK
		if (a.checkClosing(event)) { 
			return b.checkClosing(event);
		}
		// Reached when a refuses, so b is never asked; a false answer from a gives false whatever
		// b would say.
		return false; 
	}
	
}
