package de.h17p.swing.event;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;

/**
 * Base class for menu events; the source can be set to the menu item. 
 */
public abstract class MenuEventObject extends ActionEvent {

	public MenuEventObject( Object src ) {
		super( src, ActionEvent.ACTION_PERFORMED, null );
	}
	
	public MenuEventObject() {
		// Placeholder source until setSource assigns the menu item, since EventObject rejects a
		// null source.
		super( new Object(), ActionEvent.ACTION_PERFORMED, null );
	}

	public void setSource( JMenuItem source ) {
		this.source = source;
	}
}
