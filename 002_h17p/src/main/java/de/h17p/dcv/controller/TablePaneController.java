/*
 * Base class for tables of one item type. Subclasses add columns in initializeTable and may supply
 * context-menu items. This class styles the table and highlights the selected row. A double-click,
 * or the default menu entry, becomes an ActionEvent for the handler set with setOnSelectionAction.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableView;
import de.h17p.dcv.control.ControlHelper;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.binding.Bindings;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TableRow;
import javafx.scene.input.MouseEvent;

public abstract class TablePaneController<T> implements Initializable
{
    @FXML
    private H17PTableView<T> table;
    private ContextMenu contextMenu;
    private EventHandler<ActionEvent> onSelectionAction;
    /**
     * Every row the factory creates is kept here and never removed, so a selection change can
     * restyle rows that the table reuses for other indexes.
     */
    private final List<TableRow<T>> tableRows = new ArrayList<>();

    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {
        initializeTable();
        getTable().setBackground( ControlHelper.YELLOW_BACKGROUND );

        createRowFactory();

        table.getSelectionModel().selectedItemProperty().addListener( ( ( observable, oldValue, newValue ) ->
        {
            // Rows are reused, so every row is checked against the selected index.
            tableRows.forEach( this::updateRowBackground );
        } ) );

        // A request on the table itself offers only the empty-row items, in a menu rebuilt on each
        // request; with none, no popup is shown.
        getTable().setOnContextMenuRequested( ( (event) ->
        {
            ContextMenu popup = createEmptyRowPopup();
            if ( popup != null )
                popup.show( getTable().getScene().getWindow(), event.getScreenX(), event.getScreenY() );
        } ) );
    }

    public void setItems( ObservableList<T> items )
    {
        getTable().setFilterableItems( items );
    }

    public H17PTableView<T> getTable()
    {
        return table;
    }

    public void setOnSelectionAction( EventHandler<ActionEvent> onSelectionAction )
    {
        this.onSelectionAction = onSelectionAction;
    }

    protected abstract void initializeTable();

    protected void createRowFactory()
    {
        table.setRowFactory( tableView ->
        {
            TableRow row = new TableRow<T>();
            row.setOnDragDetected( event -> onRowDragDetected( event, row ) );
            // A reused row gets a new index, so its highlight is recomputed whenever the index
            // changes.
            row.indexProperty().addListener( ( observable, oldValue, newValue ) -> updateRowBackground( row ) );
            row.setOnMouseClicked( event ->
            {
                // Any click count above one fires, so triple clicks do too; the action uses the
                // selected item, not this row's own item.
                if ( !row.isEmpty() && event.getClickCount() > 1 )
                    doOnSelectionAction();
            } );

            // Both menus are built once, when the row is created; either may be null, which leaves
            // that row state without a menu.
            row.contextMenuProperty().bind(
                    Bindings.when( row.emptyProperty() )
                            .then( createEmptyRowPopup() )
                            .otherwise( createPopup() ) );

            tableRows.add( row );

            return row;
        } );
    }

    private void updateRowBackground( TableRow<T> row )
    {
        int selectedIndex = getTable().getSelectionModel().getSelectedIndex();
        // An index of -1 means nothing is selected. The highlight is an inline style, so clearing it
        // gives the row its stylesheet background back.
        row.setStyle( selectedIndex != -1 && row.getIndex() == selectedIndex
                ? "-fx-background-color: #fff2e1;" : "" );
    }

    private ContextMenu createEmptyRowPopup()
    {
        List<MenuItem> contextMenuItems = getEmptyRowMenuItems();
        if ( !contextMenuItems.isEmpty() )
        {
            ContextMenu emptyRowMenu = new ContextMenu();
            emptyRowMenu.getItems().addAll( contextMenuItems );
            return emptyRowMenu;
        }
        return null;
    }

    protected List<MenuItem> getEmptyRowMenuItems()
    {
        return Collections.emptyList();
    }

    protected void onRowDragDetected( MouseEvent event, TableRow<T> row )
    {
    }

    /**
     * Built once and shared by all filled rows: row items first, a separator only when both groups
     * are non-empty, then the empty-row items. If both groups are empty, nothing is cached and the
     * next call tries again.
     */
    protected ContextMenu createPopup()
    {
        if ( contextMenu == null )
        {
            List<MenuItem> menuItems = getRowMenuItems();
            List<MenuItem> emptyRowItems = getEmptyRowMenuItems();
            if ( menuItems.size() + emptyRowItems.size() > 0 )
            {
                contextMenu = new ContextMenu();
                contextMenu.getItems().addAll( menuItems );
                if ( !menuItems.isEmpty() && !emptyRowItems.isEmpty() )
                    contextMenu.getItems().add( new SeparatorMenuItem() );
                // The list fetched above is used only for its size, so the items added here come
                // from a second call.
                contextMenu.getItems().addAll( getEmptyRowMenuItems() );
            }
        }
        return contextMenu;
    }

    /**
     * By default the row menu has one entry that runs the selection action; the list is mutable,
     * so subclasses can add to it.
     */
    protected List<MenuItem> getRowMenuItems()
    {
        MenuItem selectionActionItem = new MenuItem( getSelectionActionItemText() );
        selectionActionItem.setOnAction( ( event ) -> doOnSelectionAction() );

        return new ArrayList( Collections.singletonList( selectionActionItem ) );
    }

    protected String getSelectionActionItemText()
    {
        return "Anzeigen";
    }

    private void doOnSelectionAction()
    {
        // The event's source is the selected item and its target null; nothing happens when no row
        // is selected or no handler is set.
        T itemValue = table.getSelectionModel().getSelectedItem();
        if ( itemValue != null && onSelectionAction != null )
            onSelectionAction.handle( new ActionEvent( itemValue, null ) );
    }
}
