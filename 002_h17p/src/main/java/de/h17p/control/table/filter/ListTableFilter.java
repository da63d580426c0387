package de.h17p.control.table.filter;

import javafx.beans.binding.Bindings;
import javafx.collections.ObservableList;
import javafx.scene.control.ComboBox;
import javafx.util.Callback;

/**
 * Filters a column by one of a list of values chosen in a combo box.
 */
public class ListTableFilter<S, T> extends TableFilter<S, T> {

    private final ComboBox<T> filter = new ComboBox<>();

    /**
     * With showAll the combo box also offers an empty entry that lets every row pass.
     */
    public ListTableFilter(Callback<S, T> cellValueFactory, ObservableList<T> values, boolean showAll) {
        if (showAll) {
            filter.getItems().add(null);
        }
        filter.getItems().addAll(values);
        filter.setMinWidth(10);
        filter.setMaxWidth(Double.MAX_VALUE);
        this.setFilterNode(filter);
        this.setCellValueFactory(cellValueFactory);

        // No selection lets every row pass; otherwise only rows holding the selected value.
        cellFilterProperty().bind(Bindings.createObjectBinding(() -> (T e) -> {
            T selected = filter.getValue();
            return selected == null || selected.equals(e);
        }, filter.valueProperty()));
    }

    public void clearFilter() {
        filter.setValue(null);
    }
}
