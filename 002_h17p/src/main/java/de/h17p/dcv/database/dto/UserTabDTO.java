package de.h17p.dcv.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab of a user's role with its tree entries, which come as repeated TreeItem elements.
 */
public class UserTabDTO {

	private int id;
	private String name;
	private int position;
	private List<TreeChildDTO> treeItems;

	public UserTabDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @param position the position to set
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * Adds one TreeItem element; the getter creates the list on first use.
	 */
	public void addTreeItem(TreeChildDTO treeItem) {
		getTreeItems().add(treeItem);
	}

	/**
	 * @return the treeItems, created on first access and never null
	 */
	public List<TreeChildDTO> getTreeItems() {
		if (treeItems == null) {
			treeItems = new ArrayList<>();
		}
		return treeItems;
	}
}
