/*
 * Wraps a JList's current cell renderer and draws the look-and-feel focus border around the cell
 * under the mouse. The constructor keeps the list's renderer as the delegate, installs itself in
 * its place, and adds one handler as both mouse and mouse-motion listener. That handler updates
 * rolloverIndex and repaints the old and the new cell, and rendering compares each index against
 * it. uninstall undoes this, but it puts the delegate back only if this renderer is still the one
 * the list uses.
 */
package de.h17p.swing;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.ComponentUI;

import sun.swing.DefaultLookup;

public class RolloverListCellRenderer implements ListCellRenderer {

	private final JList			list;
	private final ListCellRenderer	delegate;
	private final MouseAdapter	mouseHandler;
	/**
	 * -1 means no cell is under the mouse.
	 */
	private int					rolloverIndex = -1;



	/**
	 * Konstructor
	 *
	 * @param list
	 */
	public RolloverListCellRenderer( JList list ) {
		this.list = list;

		delegate = list.getCellRenderer();
		list.setCellRenderer( this );

		mouseHandler = new MouseAdapter() {
			@Override
			public void mouseMoved( MouseEvent e ) {
				// locationToIndex returns the nearest cell even for points outside every cell,
				// such as below the last row, so the bounds check turns those points into -1.
				int mouseIndex = list.locationToIndex( e.getPoint() );
				Rectangle mouseBounds = list.getCellBounds( mouseIndex, mouseIndex );
				if( mouseBounds == null || !mouseBounds.contains( e.getPoint() ) ) {
					mouseIndex = -1;
				}
				// Repaints happen only when the hovered cell changes: first the old cell is
				// redrawn without the border, then the new one with it.
				if( mouseIndex != rolloverIndex ) {
					Rectangle bounds = list.getCellBounds( rolloverIndex, rolloverIndex );
					if( bounds != null ) {
						list.repaint( bounds );
					}

					bounds = list.getCellBounds( mouseIndex, mouseIndex );
					if( bounds != null && bounds.contains( e.getPoint() ) ) {
						rolloverIndex = mouseIndex;
						list.repaint( bounds );
					} else {
						rolloverIndex = -1;
					}
				}
			}

			@Override
			public void mouseExited( MouseEvent e ) {
				// Rollover-Zelle neu zeichnen
				Rectangle bounds = list.getCellBounds( rolloverIndex, rolloverIndex );

				// The index is cleared before the repaint request, so the old cell is redrawn
				// without the border.
				rolloverIndex = -1;

				if( bounds != null ) {
					list.repaint( bounds );
				}
			}
		};
		list.addMouseListener( mouseHandler );
		list.addMouseMotionListener( mouseHandler );
	}


	/**
	 * Macht evtl den Aufruf {@code new RolloverListCellRenderer( list )}
	 * rückgängig.
	 *
	 * @see #RolloverListCellRenderer( JList )
	 */
	public void uninstall() {
		// If another renderer has been installed since, it stays in place; the mouse listeners are
		// removed in either case.
		if( list.getCellRenderer() == this ) {
			list.setCellRenderer( getDelegate() );
		}

		list.removeMouseListener( mouseHandler );
		list.removeMouseMotionListener( mouseHandler );
	}



	@Override
	public Component getListCellRendererComponent(
		final JList list, final Object value, final int index,
		final boolean isSelected, final boolean cellHasFocus ) {

		// The delegate must return a JComponent, otherwise the casts below throw
		// ClassCastException.
		final JComponent comp;

		// If another renderer replaced this one, rendering goes to the delegate and no rollover
		// border is drawn.
		if( list.getCellRenderer() == this ) {
			// im Konstruktor wurde dieser Renderer als ListCellRenderer gesetzt
			comp = (JComponent)getDelegate().getListCellRendererComponent(
											list, value, index, isSelected, cellHasFocus );

			// Only the hovered row gets the border, which is set on the component the delegate
			// returned.
			if( index == getRolloverIndex() ) {
				// The border is looked up under the "List.focusCellHighlightBorder" key for the
				// component's UI, the same key Swing uses for a focused cell.
				final ComponentUI ui = UIManager.getDefaults().getUI( comp );
				final Border border = DefaultLookup.getBorder(
											comp, ui, "List.focusCellHighlightBorder" );
				comp.setBorder( border );
			}
		} else {
			// die Liste verwendet einen anderen Renderer, den Delegate benutzen
			comp = (JComponent)getDelegate().getListCellRendererComponent(
											list, value, index, isSelected, cellHasFocus );
		}

		return comp;
	}


	/**
	 * @return	Index des Elements, über dem der Mauszeiger steht
	 */
	protected final int getRolloverIndex() {
		return rolloverIndex;
	}

	protected final ListCellRenderer getDelegate() {
		return delegate;
	}
}
