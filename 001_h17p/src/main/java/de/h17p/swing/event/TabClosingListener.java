/*
 * Callback interface invoked with a TabClosedEvent through tabClosed.
 */
package de.h17p.swing.event;

import java.util.EventListener;

public interface TabClosingListener extends EventListener {
	public void tabClosed( TabClosedEvent event );
}
