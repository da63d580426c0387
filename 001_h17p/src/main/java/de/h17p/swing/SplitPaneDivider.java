/*
 * Split-pane divider that paints nothing and keeps a fixed empty border. The constructor installs
 * an EmptyBorder with zero insets, and the setBorder override always applies that stored border,
 * whatever is passed in. Because paint is empty, the red background set here never appears on
 * screen.
 */
package de.h17p.swing;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class SplitPaneDivider extends BasicSplitPaneDivider {

	public EmptyBorder	border;


	/**
	 * Konstructor
	 */
	public SplitPaneDivider( BasicSplitPaneUI ui ) {
		super( ui );

		setBackground( Color.RED );
		border = new EmptyBorder( 0, 0, 0, 0 );
		setBorder( border );
	}


	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneDivider#setBorder()
	 */
	public void setBorder( Border border ) {
		// The argument is ignored; the field holds null until the constructor assigns the empty
		// border.
		super.setBorder( this.border );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneDivider#setVisible()
	 */
	public void setVisible( boolean b ) {
		super.setVisible( b );
	}


	/* (non-Javadoc)
	 ** @see javax.swing.plaf.basic.BasicSplitPaneDivider#paint()
	 */
	public void paint( Graphics g ) {
	}
}
