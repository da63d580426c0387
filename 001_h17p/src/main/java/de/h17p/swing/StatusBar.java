package de.h17p.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Status bar on a GridBagLayout. setText, start and stop reach only sections that were added with
 * a name.
 */
public class StatusBar extends JPanel {

	private Map<String, StatusBarSection>			statusBarItems = new HashMap<String, StatusBarSection>();
	private StatusBarClock							timeItem;


	public StatusBar() {
		super( new GridBagLayout() );
	}


	/**
	 * An unknown section name is ignored.
	 */
	public void setText( String text, String section ) {
		StatusBarSection item = getItemByName( section );
		if( item != null ) {
			item.setText( text );
		}
	}


	public void start( String section ) {
		StatusBarSection item = getItemByName( section );
		// Only StatusBarActionSection reacts. Other sections and unknown names are ignored, and
		// the same holds for stop.
		if( item instanceof StatusBarActionSection ) {
			((StatusBarActionSection)item).start();
		}
	}

	public void stop( String section ) {
		StatusBarSection item = getItemByName( section );
		if( item instanceof StatusBarActionSection ) {
			((StatusBarActionSection)item).stop();
		}
	}


	/**
	 * Fügt eine angepasste Uhrzeit-Anzeige hinzu
	 * 
	 * @param format	Format wie 'EEEE d. MMMM yyyy hh:mm:ss'
	 * @param delay		Millisekunden bis zum Update
	 * @return			Die StatusBarClock
	 */
	public StatusBarClock addTimeSection( String format, int delay ) {
		StatusBarClock clock = new StatusBarClock( format, delay );
		clock.setHorizontalAlignment( SwingConstants.RIGHT );

		GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.EAST;
		// REMAINDER with weightx 1.0 lets the clock take the rest of the row and ends it. Sections
		// added later start a new row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		add( clock, c );

		return clock;
	}


	/**
	 * Fügt einen neuen Bereich mit Icon hinzu
	 * 
	 * @param name		Name des Bereichs
	 * @param icon		Icon der Section
	 */
	public void addSection( String name, Icon icon ) {
		StatusBarSection item;

		item = new StatusBarSection( icon );
		item.setIcon( icon );
		add( item );
		// For a name already used, the map points to the new section. The earlier one stays shown
		// but can no longer be reached by name.
		statusBarItems.put( name, item );
	}


	/**
	 * Fügt einen neuen Bereich hinzu
	 * 
	 * @param name			Name der Section
	 */
	public StatusBarSection addSection( String name ) {
		return addSection( name, -1 );
	}

	/**
	 * Fügt einen neuen Bereich hinzu
	 * 
	 * @param name			Name der Section
	 * @param prefWidth		Mindest-Breite
	 */
	public StatusBarSection addSection( String name, int prefWidth ) {
		// The section is laid out first and then registered under its name.
		StatusBarSection item = addSection( new StatusBarSection(), prefWidth );
		statusBarItems.put( name, item );
		return item;
	}


	/**
	 * Fügt einen neuen Bereich hinzu
	 * 
	 * @param section		die Section
	 */
	public <T extends StatusBarSection> T addSection( T section ) {
		return addSection( section, -1 );
	}

	/**
	 * Fügt einen neuen Bereich hinzu
	 * 
	 * @param section		die Section
	 * @param prefWidth		Mindest-Breite
	 */
	public <T extends StatusBarSection> T addSection( T section, int prefWidth ) {
		// -1 means no minimum width is set.
		if( prefWidth > -1 ) {
			section.setMinimumWidth( prefWidth );
		}

		add( section );

		return section;
	}


	private StatusBarSection getItemByName( String name ) {
		return statusBarItems.get( name );
	}
}
