package de.h17p.swing.filechooser;

import java.io.File;

/**
 * The question to ask the user about a file, e.g. before it is overwritten.
 */
public interface FileQuestion {

	String getQuestion(File file);
}
