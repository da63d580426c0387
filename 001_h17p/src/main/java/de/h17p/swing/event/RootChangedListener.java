package de.h17p.swing.event;

import java.util.EventListener;

/**
 * Several listeners can be chained with RootChangedEventMulticaster.addListener.
 */
public interface RootChangedListener extends EventListener {
	
	/**
	 * Notifies, that a root change has occurred
	 * @param event
	 */
	public void rootChanged( RootChangedEvent event );
}
