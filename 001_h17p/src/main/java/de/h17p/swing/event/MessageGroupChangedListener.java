package de.h17p.swing.event;

import java.util.EventListener;

/**
 * Several listeners can be chained with MessageGroupChangedEventMulticaster.addListener.
 */
public interface MessageGroupChangedListener extends EventListener {
	
	/**
	 * Notifies, that a message group change has occurred
	 * @param event
	 */
	public void groupChanged( MessageGroupChangedEvent event );
}
