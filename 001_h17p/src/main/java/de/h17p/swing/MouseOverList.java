/*
 * Draws the list cell under the mouse pointer as selected, in place of the real selection. A mouse
 * adapter records the hovered index in mouseOverIndex and repaints the cells that change; every
 * renderer set on the list is wrapped by an inner renderer that passes mouseOverIndex == index as
 * the isSelected flag to the wrapped renderer.
 */
package de.h17p.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * List rendering the item under the mouse as selected
 */
public class MouseOverList extends JList {

    /**
     * -1 means no cell is hovered.
     */
    private int mouseOverIndex = -1;

    public MouseOverList() {
        super();
        setupMouseListeners();
    }

    public MouseOverList(ListModel dataModel) {
        super(dataModel);
        setupMouseListeners();
    }

    public MouseOverList(Object[] listData) {
        super(listData);
        setupMouseListeners();
    }

    public MouseOverList(Vector<?> listData) {
        super(listData);
        setupMouseListeners();
    }

    @Override
    public void setCellRenderer(ListCellRenderer cellRenderer) {
        ListCellRenderer cr = getCellRenderer();
        // The first renderer set is wrapped; later ones only replace the delegate, so wrappers are
        // never nested.
        if (cr instanceof MouseOverListCellRenderer) {
            ((MouseOverListCellRenderer)cr).setDelegate(cellRenderer);
        } else {
            super.setCellRenderer(new MouseOverListCellRenderer(cellRenderer));
        }
    }

    private void setupMouseListeners() {
        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (index != mouseOverIndex) {
                    // Bounds of the range from the new to the old cell, so one repaint clears the
                    // old highlight and draws the new one; moving from cell 2 to 5 repaints cells
                    // 2 to 5. With no old cell only the new cell is used.
                    Rectangle r = getCellBounds(index, (mouseOverIndex == -1) ? index
                                    : mouseOverIndex);
                    mouseOverIndex = index;
                    // r is null when index is -1, as locationToIndex returns for an empty list.
                    if (r != null) repaint(r);
                }
            }
            @Override
            public void mouseExited(MouseEvent e) {
                Rectangle r = getCellBounds(mouseOverIndex, mouseOverIndex);
                mouseOverIndex = -1;
                if (r != null) repaint(r);
            }
        };
        addMouseListener(mouseAdapter);
        // The same adapter is added twice because mouseMoved arrives as a motion event and
        // mouseExited as a plain mouse event.
        addMouseMotionListener(mouseAdapter);
    }

    private class MouseOverListCellRenderer extends DefaultListCellRenderer {

        private ListCellRenderer delegate;

        private MouseOverListCellRenderer(ListCellRenderer delegate) {
            this.delegate = delegate;
        }

        public void setDelegate(ListCellRenderer cellRenderer) {
            this.delegate = cellRenderer;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            return delegate.getListCellRendererComponent(list, value, index, mouseOverIndex == index, cellHasFocus);
        }
    }

}
