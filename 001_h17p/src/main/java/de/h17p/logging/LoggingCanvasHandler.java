package de.h17p.logging;

import java.awt.Color;
import java.util.logging.Filter;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Handler to display Log entries on a LoggingCanvas within the LoggingFrame.
 * All configurations are made in the logging.properties file.
 * Throwables from public methods are never raised and result in a silently aborted operation.
 * <p>
 * Example of a logging.properties configuration:
 *
 * <pre>
 * de.h17p.logging.LoggingCanvasHandler.level=FINE
 * de.h17p.logging.LoggingCanvasHandler.color.warning=#008040
 * ...
 * de.h17p.logging.LoggingCanvasHandler.loggingframe.class=de.h17p.logging.DefaultLoggingFrame
 * de.h17p.logging.LoggingCanvasHandler.loggingframe.open=true
 * de.h17p.logging.LoggingCanvasHandler.loggingframe.systemerr=true
 * de.h17p.logging.LoggingCanvasHandler.loggingframe.systemout=true
 * </pre>
 *
 */
public class LoggingCanvasHandler extends Handler {

    /**
     * LoggingCanvas instance
     */
    private LoggingCanvas canvas;

    /**
     * Constructor
     */
    public LoggingCanvasHandler() {

        if (canvas == null) {
            // The canvas has to exist before configure() runs, because readLoggingFrameParameter
            // and setColors both hand it to other objects.
            canvas = new LoggingCanvas();
        }
        // Configure according logging.properties file
        configure();
    }

    /**
     * Output logging record on LoggingCanvas, if filter allows it
     *
     * @see java.util.logging.Handler#publish(java.util.logging.LogRecord)
     */
    @Override
    public synchronized void publish(final LogRecord record) {

        // Records are shown only when they pass the level and filter checks and a canvas exists.
        if (this.isLoggable(record) && (canvas != null)) {
            final Formatter formatter = this.getFormatter();
            String message;
            // With no formatter the raw message text is shown, so any {0}-style parameters stay
            // unsubstituted.
            if (formatter == null) {
                message = record.getMessage();
            } else {
                message = formatter.format(record);
            }

            // Only the seven standard levels are routed to the canvas; a record whose level equals
            // none of them is dropped without output.
            if (record.getLevel().equals(Level.CONFIG)) {
                canvas.config(message);
            } else if (record.getLevel().equals(Level.FINE)) {
                canvas.fine(message);
            } else if (record.getLevel().equals(Level.FINER)) {
                canvas.finer(message);
            } else if (record.getLevel().equals(Level.FINEST)) {
                canvas.finest(message);
            } else if (record.getLevel().equals(Level.INFO)) {
                canvas.info(message);
            } else if (record.getLevel().equals(Level.SEVERE)) {
                canvas.severe(message);
            } else if (record.getLevel().equals(Level.WARNING)) {
                canvas.warning(message);
            }
        }
    }

    /**
     * Flush methode for interface implementation
     *
     * @see java.util.logging.Handler#flush()
     */
    @Override
    public void flush() {
        // Methode requested by interface
    }

    /**
     * Close methode for interface implementation
     *
     * @see java.util.logging.Handler#close()
     */
    @Override
    public void close() throws SecurityException {
        // Methode requested by interface
    }

    /**
     * Configures this handler according to logging.properties configuration
     */
    private void configure() {

        // Every property key starts with this class name, e.g.
        // "de.h17p.logging.LoggingCanvasHandler.level".
        final String cname = this.getClass().getName();

        // Configure Handler
        this.setLevel(LogManager.getLevelProperty(cname + ".level", Level.INFO));
        // With no filter property the filter is null, so only the level decides what is published.
        this.setFilter(getFilterProperty(LogManager.getProperty(cname + ".filter"), null));
        this.setFormatter(getFormatterProperty(LogManager.getProperty(cname + ".formatter"), new SimpleFormatter()));
        try {
            // A missing or unknown encoding falls back to null, which is the platform default
            // encoding.
            this.setEncoding(LogManager.getProperty(cname + ".encoding"));
        } catch (final Exception ex) {
            try {
                this.setEncoding(null);
            } catch (final Exception ex2) {
                // Fallback
            }
        }

        // Configure LoggingCanvas
        this.readLoggingFrameParameter(cname);
        // Colors are applied after the frame is set up, but both work on the same canvas, so the
        // order does not change what is shown.
        this.setColors(cname);
    }

    /**
     * Reads and sets configuration for LoggingFrame
     *
     * @param cname
     *            name of class
     */
    private void readLoggingFrameParameter(final String cname) {

        // Frame keys are "<class name>.loggingframe.class", ".open", ".systemout" and
        // ".systemerr".
        final String framePrefix = cname + ".loggingframe.";

        try {
            final String frameClass = LogManager.getProperty(framePrefix + "class");
            // The class needs a public no-argument constructor and must implement LoggingFrame. A
            // missing class property or any failure here skips all frame settings below.
            final LoggingFrame loggingFrame = (LoggingFrame) Class.forName(frameClass).newInstance();
            // The frame gets the canvas before it is opened or wired to the standard streams.
            loggingFrame.initialize(canvas);

            try {
                // new Boolean(String) is true only for "true" in any case; a missing key reads as
                // false, so the frame stays closed.
                final boolean open = new Boolean(LogManager.getProperty(framePrefix + "open"));
                if (open) {
                    loggingFrame.open();
                }
            } catch (final Exception ex) {
                // fallback
            }
            // A failure to open the frame does not stop the stream settings from being applied.
            boolean systemout;
            try {
                systemout = new Boolean(LogManager.getProperty(framePrefix + "systemout"));
            } catch (final Exception ex) {
                systemout = false;
            }
            loggingFrame.setSystemOutEnabled(systemout);
            boolean systemerr;
            try {
                systemerr = new Boolean(LogManager.getProperty(framePrefix + "systemerr"));
            } catch (final Exception ex) {
                systemerr = false;
            }
            loggingFrame.setSystemErrEnabled(systemerr);
        } catch (final Exception ex) {
            // fallback
        }
    }

    /**
     * Read and sets configuration of colors
     *
     * @param cname
     *            name of class
     */
    private void setColors(final String cname) {

        String c;
        final String colorProperty = cname + ".color.";

        // A missing color key passes null to the canvas for that level.
        c = LogManager.getProperty(colorProperty + "config");
        canvas.setColor(Level.CONFIG, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "fine");
        canvas.setColor(Level.FINE, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "finer");
        canvas.setColor(Level.FINER, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "finest");
        canvas.setColor(Level.FINEST, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "info");
        canvas.setColor(Level.INFO, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "severe");
        canvas.setColor(Level.SEVERE, getColorProperty(c));
        c = LogManager.getProperty(colorProperty + "warning");
        canvas.setColor(Level.WARNING, getColorProperty(c));
    }

    /**
     * Gets the color from hexadecimal representation (#ffffff)
     *
     * @return color according to String color
     */
    private Color getColorProperty(final String color) {

        Color result = null;
        if (color != null) {
            // The first character is dropped and the rest is read as hex RGB, e.g. "#008040" gives
            // 0x008040. Any alpha bits are ignored by this Color constructor.
            try {
                result = new Color(Integer.parseInt(color.substring(1), 16));
            } catch (final Exception ex) {
                // fallback
            }
        }
        return result;
    }

    /**
     * Create, configure and return an instance of a Formatter class.
     *
     * @param formatter
     *            name of className
     * @param defaultFormatter
     *            fallback
     * @return instance of formtter className
     */
    private Formatter getFormatterProperty(final String formatter, final Formatter defaultFormatter) {

        // Any failure, such as an unknown class, no public no-argument constructor, or a class
        // that is not a Formatter, keeps the default.
        Formatter result = defaultFormatter;
        if (formatter != null) {
            try {
                final Class formatterClass = Class.forName(formatter);
                result = (Formatter) formatterClass.newInstance();
            } catch (final Exception ex) {
                // fallback
            }
        }
        return result;
    }

    /**
     * Create, configure and return an instance of a Filter class.
     *
     * @param filter
     *            name of className
     * @param defaultFilter
     *            fallback
     * @return instance of filter className
     */
    private Filter getFilterProperty(final String filter, final Filter defaultFilter) {

        // Same fallback rule as getFormatterProperty: any failure keeps the default filter.
        Filter result = defaultFilter;
        if (filter != null) {
            try {
                final Class filterClass = Class.forName(filter);
                result = (Filter) filterClass.newInstance();
            } catch (final Exception e) {
                // fallback
            }
        }
        return result;
    }

}
