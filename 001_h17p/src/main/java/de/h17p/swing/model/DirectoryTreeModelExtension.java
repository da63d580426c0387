package de.h17p.swing.model;

import de.h17p.resource.Properties;

import java.io.File;

/**
 * Decorates the directories of a directory tree: besides the file list's decoration, whether a
 * directory can be expanded, its type and further properties of the tree.
 */
public interface DirectoryTreeModelExtension extends FileListModelExtension {

	boolean isExpandable(File file);

	int getType(File file);

	String getTypeString(int type);

	Properties getPropertiesExtension();
}
