/*
 * BasicSplitPaneUI variant that uses SplitPaneDivider for both the normal divider and the
 * non-continuous-layout divider, and hides the divider at install time when either side component
 * is missing. createUI is the factory; it binds the new UI to the given component, which must be a
 * JSplitPane or the cast fails. main builds a horizontal SplitPane with two fixed-size coloured
 * panels to check the result on screen.
 */
package de.h17p.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.border.LineBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitPaneUI extends BasicSplitPaneUI {

	private SplitPaneUI( JSplitPane splitPane ) {
		this.splitPane = splitPane;
	}


	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneUI#createDefaultDivider()
	 */
	public BasicSplitPaneDivider createDefaultDivider() {
		return new SplitPaneDivider( this );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneUI#createDefaultNonContinuousLayoutDivider()
	 */
	protected Component createDefaultNonContinuousLayoutDivider() {
		return new SplitPaneDivider( this );
	}


	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneUI#installUI()
	 */
	public void installUI( JComponent c ) {
		super.installUI( c );

		// Visibility is decided here at install time; installUI itself does not follow later
		// changes to the components.
		boolean v = splitPane.getLeftComponent() != null && splitPane.getRightComponent() != null;
		divider.setVisible( v );
	}


	/**
	 * Liefert die SplitPaneUI
	 * 
	 * @param x
	 */
	public static ComponentUI createUI( JComponent x ) {
		// Each call creates a new UI object bound to x.
		return new SplitPaneUI( (JSplitPane)x );
	}


	/**
	 * main()
	 * 
	 * @param args
	 */
	public static void main( String[] args ) {
		final JFrame	frame;
		JSplitPane		pane;
		JPanel			comp;

		frame = new JFrame( "Test" );

		pane = new SplitPane( JSplitPane.HORIZONTAL_SPLIT );
		pane.setBorder( new LineBorder( Color.BLUE, 5 ) );

		comp = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension( 200, 200 );
			}
		};
		comp.setBackground( Color.RED );
		comp.setOpaque( true );
		// SplitPane maps setTopComponent to the left side and setBottomComponent to the right, so
		// in this horizontal split the red panel sits on the left and the green one on the right.
		pane.setTopComponent( comp );

		comp = new JPanel() {
			public Dimension getPreferredSize() {
				return new Dimension( 200, 200 );
			}
		};
		comp.setBackground( Color.GREEN );
		comp.setOpaque( true );
		pane.setBottomComponent( comp );

		pane.doLayout();

		frame.getContentPane().add( pane );
		frame.pack();

		// Called after pack, so the pane already has a width; while the width is still 0,
		// SplitPane only stores the proportion and applies it later in getDividerLocation.
		pane.setDividerLocation( 0.5 );

		frame.setVisible( true );
	}
}
