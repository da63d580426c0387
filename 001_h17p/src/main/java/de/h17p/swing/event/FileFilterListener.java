/*
 * Callback interface receiving each FileFilterChangedEvent through its single method.
 */
package de.h17p.swing.event;

import java.util.EventListener;

public interface FileFilterListener extends EventListener {
	public void fileFilterChanged (FileFilterChangedEvent event);
}
