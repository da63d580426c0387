/*
 * Event carrying selected files; getFiles returns the very array given to the constructor, not a
 * copy.
 */
package de.h17p.swing.event;

import java.io.File;
import java.util.EventObject;

public class FileSelectedEvent extends EventObject {

	private File[] files;
	
	public FileSelectedEvent( Object src, File[] files ) {
		super( src );
		this.files = files;
	}
	
	public File[] getFiles() {
		return files;
	}
}
