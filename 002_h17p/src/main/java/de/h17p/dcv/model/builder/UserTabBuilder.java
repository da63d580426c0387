/*
 * Builds a UserTab from an id, a name, a position and a list of tree children, returning the
 * single instance created in the constructor.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.TreeChild;
import de.h17p.dcv.model.UserTab;

import java.util.List;

import javafx.collections.FXCollections;

public class UserTabBuilder {

	private final UserTab userTab;

	public UserTabBuilder() {
		this.userTab = new UserTab();
	}

	public UserTabBuilder setId(int id) {
		userTab.setId(id);
		return this;
	}

	public UserTabBuilder setName(String name) {
		userTab.setName(name);
		return this;
	}

	public UserTabBuilder setPosition(int position) {
		userTab.setPosition(position);
		return this;
	}

	/**
	 * FXCollections.observableList wraps the given list instead of copying it, so later changes to
	 * the caller's list show up in the tab. A null list throws NullPointerException.
	 */
	public UserTabBuilder setTreeItems(List<TreeChild> treeItems) {
		userTab.setTreeItems(FXCollections.observableList(treeItems));
		return this;
	}

	public UserTab build() {
		return userTab;
	}
}
