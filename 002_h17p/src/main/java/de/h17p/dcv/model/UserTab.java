/*
 * Holds one navigation tab, with its name, position and shown tree entries, and builds it from a
 * UserTabDTO. fromDTO converts each TreeChildDTO with TreeChild.fromDTO, keeps the DTO's list
 * order, and hands the result to UserTabBuilder.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.UserTabDTO;
import de.h17p.dcv.model.builder.UserTabBuilder;

import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * A navigation tab of the left pane with the tree entries it shows.
 */
public class UserTab {

	private int id;
	private String name;
	private int position;
	/**
	 * Starts as an empty observable list, so a tab without entries has an empty list, not null.
	 * setTreeItems swaps the list object, so listeners on the old list miss later changes.
	 */
	private ObservableList<TreeChild> treeItems = FXCollections.observableArrayList();

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public ObservableList<TreeChild> getTreeItems() {
		return treeItems;
	}

	public void setTreeItems(ObservableList<TreeChild> treeItems) {
		this.treeItems = treeItems;
	}

	/**
	 * The tab name goes through ModelHelper.replaceUnicode like the names of its entries.
	 */
	public static UserTab fromDTO(UserTabDTO userTabDTO) {
		return new UserTabBuilder()
				.setId(userTabDTO.getId())
				.setName(ModelHelper.replaceUnicode(userTabDTO.getName()))
				.setPosition(userTabDTO.getPosition())
				.setTreeItems(userTabDTO.getTreeItems().stream().map(TreeChild::fromDTO).collect(Collectors.toList()))
				.build();
	}
}
