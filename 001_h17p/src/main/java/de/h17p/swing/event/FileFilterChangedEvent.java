/*
 * Event carrying a FileChooserFilter together with its source; the constructor stores the filter
 * unchanged, and getFileFilter returns it.
 */
package de.h17p.swing.event;

import de.h17p.swing.util.FileChooserFilter;

import java.util.EventObject;

public class FileFilterChangedEvent extends EventObject {

	private FileChooserFilter fileFilter;
	
	public FileFilterChangedEvent( Object src, FileChooserFilter fileFilter ) {
		super( src );
		this.fileFilter = fileFilter;
	}
	
	public FileChooserFilter getFileFilter() {
		return fileFilter;
	}
}
