/*
 * Event carrying the item of a double-clicked table row; every instance uses the single
 * TABLE_DOUBLE_CLICK type, a subtype of Event.ANY, so handlers can register for exactly that type.
 */
package de.h17p.dcv.controller;

import javafx.event.Event;
import javafx.event.EventType;

public class TableDoubleClickEvent<T> extends Event
{
    public static final EventType<TableDoubleClickEvent> TABLE_DOUBLE_CLICK = new EventType( Event.ANY, "TABLE_DOUBLE_CLICK" );

    private T tableItem;

    public TableDoubleClickEvent( T tableItem )
    {
        super( TABLE_DOUBLE_CLICK );
        this.tableItem = tableItem;
    }

    public T getTableItem()
    {
        return tableItem;
    }
}
