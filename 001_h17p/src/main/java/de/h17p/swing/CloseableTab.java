/*
 * Marker interface: tab components implementing it get a clickable close cross from
 * CloseableTabbedPaneUI.
 */
package de.h17p.swing;

public interface CloseableTab {
}
