package de.h17p.event;

import java.util.logging.Logger;

public class DefaultExceptionHandler implements ExceptionHandler {
    /**
     * Uses EventController's logger name, so it follows that logger's configuration.
     */
    private static final Logger LOG = Logger.getLogger(EventController.class.getName());

    @Override
	public void doExceptionHandling(RuntimeTargetException rtEx) {
		// Logger.throwing records at level FINER, so this is invisible at default log levels.
		LOG.throwing(this.getClass().getName(), "doExceptionHandling", rtEx.getTargetException());
	}
}
