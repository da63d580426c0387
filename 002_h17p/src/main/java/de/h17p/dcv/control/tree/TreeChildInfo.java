/*
 * Declares what a tree entry must supply: a name string and an icon image.
 */
package de.h17p.dcv.control.tree;

import javafx.scene.image.Image;

public interface TreeChildInfo {

	String getName();

	Image getIcon();
}
