package de.h17p.event;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultExceptionHandler implements ExceptionHandler {
    /**
     * Uses EventController's logger name, so it follows that logger's configuration.
     */
    private static final Logger LOG = Logger.getLogger(EventController.class.getName());

    @Override
	public void doExceptionHandling(RuntimeTargetException rtEx) {
		// Logged at level SEVERE, so this is visible at default log levels.
		LOG.log(Level.SEVERE, "Exception thrown by event executer", rtEx.getTargetException());
	}
}
