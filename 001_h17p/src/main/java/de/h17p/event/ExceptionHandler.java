package de.h17p.event;

/**
 * Allows to handle exceptions thrown during event processing.<br>
 * You can create your own Exception-Handling by implementing {@link ExceptionHandler}.<br>
 * H17P default exception handler uses <code>logging</code> methods to write an entry
 * to the log for each exception.
 */

public interface ExceptionHandler {
	/**
	 * EventController.fire calls this for every non-veto failure; an exception thrown here
	 * propagates out of fire.
	 */
	public void doExceptionHandling(RuntimeTargetException rEx) throws RuntimeTargetException;
}
