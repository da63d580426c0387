package de.h17p.swing.event;

import java.util.EventObject;

/**
 * Event which holds nothing - only the source
 */
public class RootChangedEvent extends EventObject {

	/**
	 * Carries no root data; listeners get only the source.
	 */
	public RootChangedEvent( Object src ) {
		super( src );
	}
}
