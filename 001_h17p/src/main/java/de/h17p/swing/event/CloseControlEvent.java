package de.h17p.swing.event;

import java.util.EventObject;

/**
 * Event which holds information about user decision choosed in an 
 * editing situation (~save before quit decision) 
 */
public class CloseControlEvent extends EventObject {

	/**
	 * Intended close options. The constructor accepts any int without checking it.
	 */
	public static final int OK = -5000;
	public static final int CANCEL = -5001;
	
	private int closeOption;
	
	public CloseControlEvent( Object src, int closeOption ) {
		super( src );
		this.closeOption = closeOption;
	}
	
	public int getCloseOption() {
		return closeOption;
	}
}
