package de.h17p.swing.event;

import de.h17p.swing.model.Directory;

/**
 * Fired when a directory is selected; adds nothing to DirectoryEvent.
 */
public class DirectorySelectedEvent extends DirectoryEvent {

	/**
	 * Constructor
	 * @param src Event source
	 * @param directory Directory, the event fired on
	 */
	public DirectorySelectedEvent( Object src, Directory directory ) {
		super( src, directory );
	}
}
