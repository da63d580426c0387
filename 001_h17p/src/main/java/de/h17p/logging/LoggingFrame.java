package de.h17p.logging;

/**
 * LoggingFrameInterface to be imlemented.
 *
 */
public interface LoggingFrame {

    /**
     * Initialize LoggingFrame
     *
     * @param canvas the LoggingCanvas to display in the LoggingFrame
     */
    void initialize(LoggingCanvas canvas);

    /**
     * Open LoggingCanvas according specific implementation.
     */
    void open();

    /**
     * Sets if System.error stream is connected to LoggingCanvas
     *
     * @param enabled connect
     */
    void setSystemErrEnabled(boolean enabled);

    /**
     * Sets if System.out stream is connected to LoggingCanvas
     *
     * @param enabled connect
     */
    void setSystemOutEnabled(boolean enabled);

}
