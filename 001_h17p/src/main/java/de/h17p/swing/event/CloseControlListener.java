package de.h17p.swing.event;

import java.util.EventListener;

/**
 * Interface used to listen to questions "can I close myself?"
 */
public interface CloseControlListener extends EventListener {
	
	/**
	 * Checks if a closing is allowed (return true) or not (return false)
	 * @param event
	 * @return true if save to close, else false
	 */
	public boolean checkClosing (CloseControlEvent event);
}
