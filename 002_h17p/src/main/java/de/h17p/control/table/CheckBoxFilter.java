/*
 * Contract for a header control holding a tri-state filter value that a table column watches and
 * places in its header.
 */
package de.h17p.control.table;

import javafx.scene.layout.Region;

public interface CheckBoxFilter {

	public void setAllowIndeterminate(boolean b);

	public boolean isAllowNone();

	public SimpleCheckBoxFilterProperty stateProperty();

	public Region getRegion();

}
