/*
 * Fills one TreeChild through chained setters. The name goes through ModelHelper.replaceUnicode
 * and Base64 icon text is decoded into a JavaFX Image. Id, class name and position are stored as
 * given.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.TreeChild;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javafx.scene.image.Image;

public class TreeChildBuilder {

	private TreeChild treeChild;

	public TreeChildBuilder() {
		this.treeChild = new TreeChild();
	}

	public TreeChildBuilder setId(int id) {
		treeChild.setId(id);
		return this;
	}

	public TreeChildBuilder setName(String name) {
		treeChild.setName(ModelHelper.replaceUnicode(name));
		return this;
	}

	public TreeChildBuilder setClassName(String className) {
		treeChild.setClassName(className);
		return this;
	}

	public TreeChildBuilder setPosition(int position) {
		treeChild.setPosition(position);
		return this;
	}

	/**
	 * Null or empty icon text sets the icon to null. Malformed Base64 makes the decoder throw
	 * IllegalArgumentException before the icon is touched.
	 */
	public TreeChildBuilder setIcon(String icon) {
		if (icon != null && !icon.isEmpty()) {
			byte[] iconBytes = Base64.getDecoder().decode(icon);
			Image image = new Image(new ByteArrayInputStream(iconBytes));

			treeChild.setIcon(image);
		} else {
			treeChild.setIcon(null);
		}
		return this;
	}

	public TreeChild build() {
		return treeChild;
	}
}
