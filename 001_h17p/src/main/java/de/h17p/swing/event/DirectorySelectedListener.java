/*
 * Callback interface that receives each DirectorySelectedEvent through directorySelected.
 */
package de.h17p.swing.event;

import java.util.EventListener;

public interface DirectorySelectedListener extends EventListener {
	public void directorySelected (DirectorySelectedEvent event);
}
