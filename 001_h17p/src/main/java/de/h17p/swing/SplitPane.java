package de.h17p.swing;

import java.awt.Component;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * Kleine Ergänzungen gegenüber JSplitPane:
 *
 * <UL>
 *   <LI> UI wird nur bei Bedarf erstellt
 *   <LI> der Divider wird versteckt, wenn eine Seite nicht
 *         vorhanden ist 
 *   <LI> die Divider-Breite wird nur über setRealDividerSize
 *         gesetzt, setDividerSize ignoriert den übergebenen Wert
 *   <LI> die Divider-Position kann als Anteil gesetzt werden,
 *         bevor die Komponente eine Größe hat (zur Anzeigezeit)
 * </UL>
 */
public class SplitPane extends JSplitPane {

	/**
	 * Must stay without an initializer. It is assigned while the superclass constructor runs
	 * updateUI, and an initializer would reset it to null afterwards.
	 */
	private SplitPaneUI	ui;
	private int			realDividerSize	= 5;
	private Double		proportionalLocation;



	/**
	 * Konstructor
	 */
	public SplitPane() {
		this( JSplitPane.HORIZONTAL_SPLIT, false, null, null );
	}

	/**
	 * Konstructor
	 * 
	 * @param newOrientation
	 */
	public SplitPane( int newOrientation ) {
		this( newOrientation, false );
	}

	/**
	 * Konstructor
	 * 
	 * @param newOrientation
	 * @param newContinuousLayout
	 */
	public SplitPane( int newOrientation, boolean newContinuousLayout ) {
		this( newOrientation, newContinuousLayout, null, null );
	}

	/**
	 * Konstructor
	 * 
	 * @param newOrientation
	 * @param newLeftComponent
	 * @param newRightComponent
	 */
	public SplitPane(
		int newOrientation,
		Component newLeftComponent, Component newRightComponent ) {

		this( newOrientation, false, newLeftComponent, newRightComponent );
	}

	/**
	 * @param newOrientation
	 * @param newContinuousLayout
	 * @param newLeftComponent
	 * @param newRightComponent
	 */
	public SplitPane(
		int newOrientation, boolean newContinuousLayout,
		Component newLeftComponent, Component newRightComponent ) {

		super( newOrientation, newContinuousLayout, newLeftComponent, newRightComponent );

		// While the superclass constructor runs, field initializers have not run yet, so any
		// setDividerSize call there uses 0. This sets the real width afterwards.
		setRealDividerSize( 5 );
	}


	/**
	 * Setzt die Div-Größe
	 * 
	 * @param newSize
	 */
	public void setRealDividerSize( int newSize ) {
		realDividerSize = newSize;
		super.setDividerSize( newSize );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setDividerSize()
	 */
	public void setDividerSize( int newSize ) {
		// Every size change from outside, including look-and-feel defaults, falls back to
		// realDividerSize.
		super.setDividerSize( realDividerSize );
	}


	/**
	 * Setzt die Div-Position; hat die Komponente noch keine Größe,
	 * wird die Position gemerkt und später gesetzt
	 * 
	 * @param proportionalLocation	Anteil (0.0 - 1.0) als Div-Position
	 */
	public void setDividerLocation( double proportionalLocation ) {
		// With zero size along the split axis, JSplitPane would compute location 0, so the
		// fraction is kept for later. With width 400 and divider 5, the fraction 0.5 gives (400 -
		// 5) * 0.5 = 197.
		if( getOrientation() == VERTICAL_SPLIT && getHeight() == 0 ||
			getOrientation() == HORIZONTAL_SPLIT && getWidth() == 0 ) {

			this.proportionalLocation = Double.valueOf( proportionalLocation );
		} else {
			this.proportionalLocation = null;
			super.setDividerLocation( proportionalLocation );
		}
	}


	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setDividerLocation(int)
	 */
	public void setDividerLocation( int location ) {
		proportionalLocation = null;
		super.setDividerLocation( location );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#getDividerLocation()
	 */
	public int getDividerLocation() {
		if( proportionalLocation != null &&
			(getOrientation() == VERTICAL_SPLIT && getHeight() != 0 ||
			 getOrientation() == HORIZONTAL_SPLIT && getWidth() != 0) ) {

			// JSplitPane's double variant calls setDividerLocation(int) above, which clears the
			// stored fraction, so it is applied only once. A fraction outside 0.0 - 1.0 is
			// rejected only here.
			super.setDividerLocation( proportionalLocation.doubleValue() );
		}

		return super.getDividerLocation();
	}


	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#getUI()
	 */
	public javax.swing.plaf.SplitPaneUI getUI() {
		// Always returns this class's own SplitPaneUI, whatever the look and feel. It is created
		// on first use.
		if( ui == null ) {
			ui = (SplitPaneUI)SplitPaneUI.createUI( this );
		}

		return ui;
	}


	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setBottomComponent(java.awt.Component)
	 */
	public void setBottomComponent( Component comp ) {
		// Top and bottom map to left and right, so they also update divider visibility.
		setRightComponent( comp );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setTopComponent(java.awt.Component)
	 */
	public void setTopComponent( Component comp ) {
		setLeftComponent( comp );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setLeftComponent(java.awt.Component)
	 */
	public void setLeftComponent( Component comp ) {
		super.setLeftComponent( comp );
		setDividerVisible();
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setRightComponent(java.awt.Component)
	 */
	public void setRightComponent( Component comp ) {
		super.setRightComponent( comp );
		setDividerVisible();
	}


	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#setUI()
	 */
	public void setUI( SplitPaneUI newUI ) {
		super.setUI( newUI );
	}

	/* (non-Javadoc)
	 ** @see javax.swing.JSplitPane#updateUI()
	 */
	public void updateUI() {
		// Reinstalls the same UI instance instead of asking the look and feel.
		setUI( getUI() );
		revalidate();
	}


	private void setDividerVisible() {
		BasicSplitPaneDivider div = ui != null ? ui.getDivider() : null;
		if( div != null ) {
			// The divider shows only while both sides are set.
			div.setVisible( leftComponent != null && rightComponent != null );
		}
	}
}
