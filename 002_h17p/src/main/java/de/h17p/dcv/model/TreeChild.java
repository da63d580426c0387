package de.h17p.dcv.model;

import de.h17p.dcv.control.tree.TreeChildInfo;
import de.h17p.dcv.database.dto.TreeChildDTO;
import de.h17p.dcv.model.builder.TreeChildBuilder;

import javafx.scene.image.Image;

/**
 * One entry of a navigation tab: its name and icon, its position in the tab and the name of the
 * BookingSystemTreeChild class that shows it.
 */
public class TreeChild implements TreeChildInfo {

	private int id;
	private String name;
	private String className;
	private int position;
	private Image icon;

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public Image getIcon() {
		return icon;
	}

	public void setIcon(Image icon) {
		this.icon = icon;
	}

	public static TreeChild fromDTO(TreeChildDTO treeChildDTO) {
		return new TreeChildBuilder()
				.setId(treeChildDTO.getId())
				.setName(treeChildDTO.getName())
				.setClassName(treeChildDTO.getClassName())
				.setPosition(treeChildDTO.getPosition())
				.setIcon(treeChildDTO.getIcon())
				.build();
	}
}
