package de.h17p.module.gui;

import javax.swing.Icon;

/**
 * ListSelectionPanel sorts elements with Arrays.sort, so implementations must also be Comparable.
 */
public interface ListElement {
	/** Returns the icon to display for this object.
	 * @return The icon for this object.
	 */
	Icon getIcon();
}
