/*
 * Assembles one TreeChildDTO through chained setters. Each stores one value on the object made in
 * the constructor and returns the builder, so calls can be joined in any order before build.
 */
package de.h17p.dcv.database.dto.builder;

import de.h17p.dcv.database.dto.TreeChildDTO;

public class TreeChildDTOBuilder {

	private TreeChildDTO treeChild;
	
	public TreeChildDTOBuilder() {
		treeChild = new TreeChildDTO();
	}

	public TreeChildDTOBuilder setId(int id) {
		treeChild.setId(id);
		return this;
	}

	/**
	 * @param name
	 * @return {@link TreeChildDTOBuilder}
	 */
	public TreeChildDTOBuilder setName(String name) {
		treeChild.setName(name);
		return this;
	}

	public TreeChildDTOBuilder setClassName(String className) {
		treeChild.setClassName(className);
		return this;
	}

	/**
	 * Sets the position of the tree child.
	 */
	public TreeChildDTOBuilder setPosition(int position) {
		// The value is passed on unchanged; no range check is done here.
		treeChild.setPosition(position);
		return this;
	}

	public TreeChildDTOBuilder setIcon(String icon) {
		treeChild.setIcon(icon);
		return this;
	}

	/**
	 * @return TreeChildDTO - the built treeChild
	 */
	public TreeChildDTO build() {
		return treeChild;
	}
}
