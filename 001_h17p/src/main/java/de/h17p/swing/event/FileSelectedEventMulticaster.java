/*
 * Joins two FileSelectedListeners so that one fileSelected call is passed to a and then to b.
 */
package de.h17p.swing.event;

import de.h17p.event.EventMulticaster;

public class FileSelectedEventMulticaster extends EventMulticaster<FileSelectedListener>
	implements FileSelectedListener {

	public static FileSelectedListener addListener( FileSelectedListener a, 
			FileSelectedListener b ) {
		return (FileSelectedListener)addInternal( a, b, 
				FileSelectedEventMulticaster.class );
	}
	
	public static FileSelectedListener removeListener( FileSelectedListener l, 
			FileSelectedListener old ) {
		return (FileSelectedListener)removeInternal( l, old );
	}

	
	/**
	 * There is no exception handling here, so if a throws, b never receives the event.
	 */
	@Override
	public void fileSelected(FileSelectedEvent event) {
		a.fileSelected(event);
		b.fileSelected(event);
	}
}
