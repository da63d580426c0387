/*
 * Filter usable both by Swing choosers and java.io listings, with a default extension.
 */
package de.h17p.application.io;

import javax.swing.filechooser.FileFilter;

public abstract class ApplicationFileFilter extends FileFilter implements java.io.FileFilter {

	public abstract String getDefaultExtension();

}
