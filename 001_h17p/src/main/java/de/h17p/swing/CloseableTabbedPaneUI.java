/*
 * Tabbed pane look that puts a small gray close cross on each tab whose component implements
 * CloseableTab. paintTab draws the cross right of the label and records its rectangle per tab
 * index; a mouse-release listener on the pane removes the tab when the release falls inside that
 * rectangle, then notifies the TabClosingListeners. Closeable tabs are widened and their labels
 * left-aligned so the cross has room, and a tab can be closed by click only after it has been
 * painted.
 */
package de.h17p.swing;

import de.h17p.swing.event.TabClosedEvent;
import de.h17p.swing.event.TabClosingEventMulticaster;
import de.h17p.swing.event.TabClosingListener;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TabbedPaneUI;
import javax.swing.plaf.basic.BasicTabbedPaneUI;
import javax.swing.text.View;

public class CloseableTabbedPaneUI extends BasicTabbedPaneUI {
    private JTabbedPane tabbedPane;
    /**
     * Close-cross rectangle per tab index, written by paintTab and read by inCloseBounds.
     */
    private Map<Integer, Rectangle> indexBounds = new HashMap<Integer, Rectangle>();
    private TabClosingListener tabClosingListener;

    public static TabbedPaneUI createUI(JTabbedPane tabbedPane) {
        return new de.h17p.swing.CloseableTabbedPaneUI(tabbedPane);
    }

    public void addTabClosingListener(final TabClosingListener _listener) {
        tabClosingListener = TabClosingEventMulticaster.addListener( tabClosingListener, _listener );
    }

    public void removeTabClosingListener( final TabClosingListener _listener ) {
        tabClosingListener = TabClosingEventMulticaster.removeListener( tabClosingListener, _listener );
    }

    private CloseableTabbedPaneUI(JTabbedPane _tabbedPane) {
        tabbedPane = _tabbedPane;
        _tabbedPane.addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent mouseEvent) {
                checkClosing(mouseEvent);
            }
        });
    }

    private void checkClosing(MouseEvent mouseEvent) {
        int index = tabbedPane.indexAtLocation(mouseEvent.getX(), mouseEvent.getY());
        if (inCloseBounds(mouseEvent.getX(), mouseEvent.getY(), index)) {
            // Title and component are read before remove, since afterwards the index no longer
            // refers to this tab.
            String title = tabbedPane.getTitleAt( index );
            Component component = tabbedPane.getComponentAt( index );
            tabbedPane.remove( index );
            if ( tabClosingListener != null )
                tabClosingListener.tabClosed( new TabClosedEvent( this, title, component ));
        }
    }

    private boolean inCloseBounds(int x, int y, int tabIndex) {
        Rectangle bounds = indexBounds.get(tabIndex);
        // Bounds are checked first, so an index with no painted cross, such as the -1 that
        // indexAtLocation gives off any tab, never reaches getComponentAt. The edges are
        // exclusive: with bounds at x 65 and width 6, only x 66 to 70 count.
        return bounds != null && tabbedPane.getComponentAt(tabIndex) instanceof CloseableTab
                && x > bounds.x && x < bounds.x + bounds.width && y > bounds.y && y < bounds.y + bounds.height;
    }

    protected int calculateTabWidth(int tabPlacement, int tabIndex, FontMetrics metrics) {
        // The 12 extra pixels make room for the cross; a base width of 60 becomes 72 for a
        // closeable tab.
        return tabbedPane.getComponentAt( tabIndex ) instanceof de.h17p.swing.CloseableTab ? super.calculateTabWidth(tabPlacement, tabIndex, metrics) + 12 :
                super.calculateTabWidth(tabPlacement, tabIndex, metrics);
    }

    protected void paintTab(Graphics g, int tabPlacement, Rectangle[] rects, int tabIndex, Rectangle iconRect, Rectangle textRect) {
        super.paintTab(g, tabPlacement, rects, tabIndex, iconRect, textRect);

        if ( tabbedPane.getComponentAt(tabIndex) instanceof CloseableTab ) {
            g.setColor(Color.GRAY);
            Rectangle rect = rects[tabIndex];
            // The cross sits 5 pixels right of the text and 7 below the tab top: text at x 20 with
            // width 40, in a tab at y 2, gives a 6 by 6 box at (65, 9).
            Rectangle bounds = new Rectangle(textRect.x + textRect.width + 5, rect.y + 7, 6, 6);

            indexBounds.put(tabIndex, bounds);

            // Each diagonal is drawn twice, one pixel apart vertically, to make it two pixels
            // thick.
            g.drawLine(bounds.x, bounds.y, bounds.x+bounds.width, bounds.y+bounds.height);
            g.drawLine(bounds.x, bounds.y+1, bounds.x+bounds.width, bounds.y+bounds.height+1);

            g.drawLine(bounds.x, bounds.y+bounds.height, bounds.x+bounds.width, bounds.y);
            g.drawLine(bounds.x, bounds.y+bounds.height+1, bounds.x+bounds.width, bounds.y+1);
        }
    }

    protected void layoutLabel(int tabPlacement, FontMetrics metrics, int tabIndex, String title, Icon icon, Rectangle tabRect, Rectangle iconRect, Rectangle textRect, boolean isSelected) {
        textRect.x = textRect.y = iconRect.x = iconRect.y = 0;

        View v = getTextViewForTab(tabIndex);
        if (v != null) {
            // layoutCompoundLabel reads the "html" client property to measure HTML titles; it is
            // cleared again after the call so the view does not stay on the pane.
            tabPane.putClientProperty("html", v);
        }

        int horizontalAlignment = SwingConstants.CENTER;
        int xOffset = 0;
        // Closeable tabs are left-aligned and indented 6 pixels, so the widened tab's spare room
        // lands right of the text, where paintTab places the cross.
        if ( tabbedPane.getComponentAt( tabIndex ) instanceof CloseableTab ) {
            horizontalAlignment = SwingConstants.LEFT;
            xOffset = 6;
        }
        SwingUtilities.layoutCompoundLabel(tabPane, metrics, title, icon, SwingConstants.CENTER, horizontalAlignment, SwingConstants.CENTER, SwingConstants.TRAILING,
                tabRect, iconRect, textRect, textIconGap);

        tabPane.putClientProperty("html", null);

        int xNudge = getTabLabelShiftX(tabPlacement, tabIndex, isSelected);
        int yNudge = getTabLabelShiftY(tabPlacement, tabIndex, isSelected);
        iconRect.x += xNudge + xOffset;
        iconRect.y += yNudge;
        textRect.x += xNudge + xOffset;
        textRect.y += yNudge;
    }
}
