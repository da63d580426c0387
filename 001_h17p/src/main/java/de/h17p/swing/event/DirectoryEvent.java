package de.h17p.swing.event;

import de.h17p.swing.model.Directory;

import java.util.EventObject;

/**
 * Event which holds the directory which event happened on
 */
public class DirectoryEvent extends EventObject {

	/**
	 * The directory the event refers to, fixed at construction.
	 */
	private Directory directory;
	
	public DirectoryEvent( Object src, Directory directory ) {
		super( src );
		this.directory = directory;
	}
	
	public Directory getDirectory() {
		return directory;
	}
}
