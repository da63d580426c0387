package de.h17p.swing;

import java.awt.event.ActionEvent;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StatusBarClock extends StatusBarActionSection {

	private SimpleDateFormat	formatter;


	public StatusBarClock( String format, int delay ) {
		super( delay );

		formatter = new SimpleDateFormat( format );
		// Shows the time at once instead of staying blank until the first tick.
		setText( formatter.format( new Date() ) );
		// The clock runs from the start; StatusBar.start is never called for it.
		start();
	}


	/**
	 * Setzt das Uhrzeit-Format neu
	 * 
	 * @param format	Format wie 'EEEE d. MMMM yyyy hh:mm:ss'
	 */
	public void setFormat( String format ) {
		// The new format shows only from the next tick on.
		formatter = new SimpleDateFormat( format );
	}


//Interface ActionListener
	public void actionPerformed( ActionEvent event ) {
		setText( formatter.format( new Date() ) );
	}
}
