package de.h17p.swing.model;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.Icon;

/**
 * Decorates the files of a file list (e.g. {@link de.h17p.swing.filechooser.DirectoryListChooser}):
 * icon, colour, font, whether a file may be chosen, and the actions on it. A null result keeps the
 * list's default.
 */
public interface FileListModelExtension {

	Icon getIcon(File file);

	Color getColor(File file);

	Font getFont(File file, Font originalFont);

	boolean isSelectable(File file);

	/**
	 * The action run on a double click on the file, or null.
	 */
	ActionListener getAction(File file);
}
