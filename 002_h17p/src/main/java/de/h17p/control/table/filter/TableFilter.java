/*
 * Turns a predicate on one cell value into a predicate on whole rows for a table column filter. A
 * subclass supplies the filter node and the cell predicate, the cell value factory extracts the
 * cell from a row, and valueFilter, exposed read-only, holds the combined row predicate. Listeners
 * on the cell filter and the cell value factory rerun update, so valueFilter is replaced whenever
 * either changes. The table view is only stored here for subclasses to query.
 */
package de.h17p.control.table.filter;

import java.util.function.Predicate;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.ReadOnlyObjectProperty;
import javafx.beans.property.ReadOnlyObjectWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.TableView;
import javafx.scene.layout.Region;
import javafx.util.Callback;

public abstract class TableFilter<S, T> {

    private ObjectProperty<Region> filterNode = new SimpleObjectProperty<>();
    /**
     * Starts as accept-all so the row filter is usable before a subclass binds its own predicate.
     */
    private ObjectProperty<Predicate<T>> cellFilter = new SimpleObjectProperty<>( t -> true);
    private ReadOnlyObjectWrapper<Predicate<S>> valueFilter = 
            new ReadOnlyObjectWrapper<>(s -> true);
    private ObjectProperty<Callback<S, T>> cellValueFactory = 
            new SimpleObjectProperty<>();

    private ObjectProperty<TableView<S>> tableView = new SimpleObjectProperty<>();

    public TableFilter() {
        // Listeners are added before the first update so that later changes, including those made
        // by subclass constructors, reach valueFilter.
        this.cellFilter.addListener(e -> update());
        this.cellValueFactory.addListener(e -> update());
        update();
    }

    /**
     * Without a cell value factory or a cell filter every row passes. Otherwise a row passes only
     * when its cell value is non-null and the cell filter accepts it, so rows with a null cell are
     * hidden even while the cell filter accepts everything.
     */
    private void update() {
        if (cellValueFactory.get() == null) {
            valueFilter.set(v -> true);
        } else {
            if (cellFilter.get() == null) {
                valueFilter.set(v -> true);
            } else {
                valueFilter.set(v -> {
                    // Both properties are read when a row is tested, not when the predicate is
                    // built.
                    T cellValue = this.cellValueFactory.get().call(v);
                    return cellValue != null && this.cellFilter.get().test(cellValue);
                });
            }
        }
    }

    public Region getFilterNode() {
        return filterNode.get();
    }

    public ObjectProperty<Region> filterNodeProperty() {
        return filterNode;
    }

    public void setFilterNode(Region filterNode) {
        this.filterNode.set(filterNode);
    }

    public Predicate<T> getCellFilter() {
        return cellFilter.get();
    }

    public ObjectProperty<Predicate<T>> cellFilterProperty() {
        return cellFilter;
    }

    public void setCellFilter(Predicate<T> cellFilter) {
        this.cellFilter.set(cellFilter);
    }

    public Predicate<S> getValueFilter() {
        return valueFilter.get();
    }

    /**
     * Exposed read-only because update is its only writer.
     */
    public ReadOnlyObjectProperty<Predicate<S>> valueFilterProperty() {
        return this.valueFilter.getReadOnlyProperty();
    }

    public Callback<S, T> getCellValueFactory() {
        return cellValueFactory.get();
    }

    public ObjectProperty<Callback<S, T>> cellValueFactoryProperty() {
        return cellValueFactory;
    }

    public void setCellValueFactory(Callback<S, T> cellValueFactory) {
        this.cellValueFactory.set(cellValueFactory);
    }

    public TableView<S> getTableView() {
        return tableView.get();
    }

    public ObjectProperty<TableView<S>> tableViewProperty() {
        return tableView;
    }

    public void setTableView(TableView<S> tableView) {
        this.tableView.set(tableView);
    }

    /**
     * Each subclass resets its controls so that its cell filter accepts every value again.
     */
    public abstract void clearFilter();

}
