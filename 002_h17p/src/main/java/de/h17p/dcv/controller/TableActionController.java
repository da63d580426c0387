/*
 * Declares what a table's owner supplies: a context menu and a handler for row double-click
 * events.
 */
package de.h17p.dcv.controller;

import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;

public interface TableActionController<T>
{
    ContextMenu getContextMenu();
    EventHandler<TableDoubleClickEvent<T>> getDoubleClickHandler();
}
