/*
 * Lets a table read and observe a column's row predicate; H17PTableView combines these across all
 * its columns.
 */
package de.h17p.control.table;

import java.util.function.Predicate;

import javafx.beans.property.ReadOnlyObjectProperty;

public interface FilteredTableColumn<S> {

	public Predicate<S> getFilter();

	public ReadOnlyObjectProperty<Predicate<S>> filterProperty();

}
