package de.h17p.swing.model;

/**
 * Decorates the directories of a directory tree as {@link FileListModelExtension} does those of a
 * list.
 */
public interface DirectoryTreeModelExtension extends FileListModelExtension {
}
