package de.h17p.swing.event;

import java.util.EventListener;

/**
 * Receives selected files; can be chained with FileSelectedEventMulticaster.
 */
public interface FileSelectedListener extends EventListener {
	public void fileSelected (FileSelectedEvent event);
}
