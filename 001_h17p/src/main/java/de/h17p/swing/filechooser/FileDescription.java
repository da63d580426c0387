package de.h17p.swing.filechooser;

import javax.swing.Icon;

/**
 * How a file chooser shows the files of one extension. A null part keeps the chooser's default.
 */
public class FileDescription {

	private final Icon icon;
	private final String description;
	private final String typeDescription;
	private final Boolean traversable;

	public FileDescription(Icon icon, String description, String typeDescription, Boolean traversable) {
		this.icon = icon;
		this.description = description;
		this.typeDescription = typeDescription;
		this.traversable = traversable;
	}

	public Icon getIcon() {
		return icon;
	}

	public String getDescription() {
		return description;
	}

	public String getTypeDescription() {
		return typeDescription;
	}

	public Boolean isTraversable() {
		return traversable;
	}
}
