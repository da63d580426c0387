/*
 * Callback interface invoked with a MessageActionEvent through doMessageAction.
 */
package de.h17p.swing.event;

import java.util.EventListener;

public interface MessageActionListener extends EventListener {
	public void doMessageAction( MessageActionEvent event );
}
