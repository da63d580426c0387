package de.h17p.logging;

import de.h17p.io.OutputDestination;
import de.h17p.io.SystemErrRedirector;
import de.h17p.io.SystemOutRedirector;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.HashMap;
import java.util.logging.Level;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.ErrorHandler;
import org.apache.logging.log4j.core.Layout;
import org.apache.logging.log4j.core.LifeCycle;
import org.apache.logging.log4j.core.LogEvent;

/**
 * LoggingCanvas is a JPanel subclass that contains a JTextPane to which it directs
 * standard console text and logging text for output.
 */
public class LoggingCanvas extends JPanel implements OutputDestination {

    /**
     * Map that holds a Style for each of the possible logging levels.
     */
    private static HashMap<Integer, Style> styles = new HashMap<Integer, Style>();
    /**
     * Static but reassigned by each new canvas to a style from that canvas's own StyleContext.
     */
    private static Style def;
    private static Style systemErr;
    private static Style systemOut;

    private JTextPane textPane;
    /**
     * Runs before the constructor body calls initStylesForTextPane, so it holds def from an
     * earlier canvas, or null for the first. print and println use it until setStyle.
     */
    private Style style = def;
    private String lastSearch;
    private int lastIndex;
    private int maxLines = 1000;
    private int lineCount = 0;
    private StyleContext context;

    /**
     * Create the LoggingCanvas instance.
     */
    public LoggingCanvas() {
        super();
        // The context must be built before the JTextPane, whose document is created from it.
        context = initStylesForTextPane();
        textPane = new JTextPane(new DefaultStyledDocument(context));
        setLayout(new BorderLayout());
        add(textPane, BorderLayout.CENTER);
        // Redirect standard console calls to the panel.
        SystemOutRedirector.getInstance().addOutputDestination(new SystemOut());
        SystemErrRedirector.getInstance().addOutputDestination(new SystemErr());
    }

    /**
     * Define the color that will be use for messages at the given Level in the logging
     * console on screen.
     * @param level The level for which to define the color
     * @param color The color to use
     */
    public void setColor(Level level, Color color) {
        String name = level.getName();
        final int intLevel = level.intValue();
        Style style = getStyle(intLevel, name);
        StyleConstants.setForeground(style, color);
    }

    private Style getStyle(final int intLevel, String name) {
        // The map is static and keyed by intValue, so a level's style is created once, in the
        // context of the canvas that first asks. Every canvas then shares it, and setColor affects
        // them all.
        Style style = styles.get(intLevel);
        if (style == null) {
            style = createStyle(name, getDefaultColor(intLevel));
            styles.put(intLevel, style);
        }
        return style;
    }

    /**
     * Prints a message with log level CONFIG.
     */
    public void config(String message) {
        appendString(message, getStyle(Level.CONFIG.intValue(), Level.CONFIG.getName()));
    }

    /**
     * Prints a message with log level FINE.
     */
    public void fine(String message) {
        appendString(message, getStyle(Level.FINE.intValue(), Level.FINE.getName()));
    }

    /**
     * Prints a message with log level FINER.
     */
    public void finer(String message) {
        appendString(message, getStyle(Level.FINER.intValue(), Level.FINER.getName()));
    }

    /**
     * Prints a message with log level FINEST.
     */
    public void finest(String message) {
        appendString(message, getStyle(Level.FINEST.intValue(), Level.FINEST.getName()));
    }

    /**
     * Prints a message with log level INFO.
     */
    public void info(String message) {
        appendString(message, getStyle(Level.INFO.intValue(), Level.INFO.getName()));
    }

    /**
     * Prints a message with log level SEVERE.
     */
    public void severe(String message) {
        appendString(message, getStyle(Level.SEVERE.intValue(), Level.SEVERE.getName()));
    }

    /**
     * Prints a message with log level WARNING.
     */
    public void warning(String message) {
        appendString(message, getStyle(Level.WARNING.intValue(), Level.WARNING.getName()));
    }

    /**
     * Enables piping System.out to the JTextPane; false is ignored.
     * @param enabled true forwards standard console calls to the JTextPane.
     */
    public void setSystemOutEnabled(boolean enabled) {
        if (enabled) {
            // Redirect standard console calls to the panel.
            SystemOutRedirector.getInstance().setEnabled(true);
            SystemOutRedirector.getInstance().setOriginalStreamEnabled(true);
        }
    }

    /**
     * Enables piping System.err to the JTextPane; false is ignored.
     * @param enabled true forwards standard console calls to the JTextPane.
     */
    public void setSystemErrEnabled(boolean enabled) {
        if (enabled) {
            // Redirect standard console calls to the panel.
            SystemErrRedirector.getInstance().setEnabled(true);
            SystemErrRedirector.getInstance().setOriginalStreamEnabled(true);
        }
    }

    /**
     * Passes the focus request on to the text pane.
     */
    public void requestFocus() {
        textPane.requestFocus();
    }

    /**
     * Gets the maximum number of lines to keep in the text pane. Once this number has been reached text will be
     * removed from the beginning
     * @return the maximum number of lines
     */
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Sets the maximum number of lines to keep in the text pane. Once this number has been reached text will be
     * removed from the beginning.
     * @param maxLines The max number of lines to keep in the text pane
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    /**
     * Adds up the specified string to the JTextPane and forces the scrollbar to
     * scroll down to the bottom of the JTextPane.
     * @param message The message to append to the JTextPane
     */
    private void appendString(String message, Style style) {
        try {
            // split drops trailing empty strings: "a\nb\n" counts 2, "abc" counts 1 and "\n"
            // counts 0, so the count is an estimate.
            lineCount += message.split("\n").length;
            // see if we aim to delete some old text
            if (lineCount > maxLines) {
                String text = textPane.getText();
                if (text == null) {
                    lineCount = message.split("\n").length;
                    textPane.setText("");
                } else {
                    // cut everything up to the 100th line break
                    int index = 0;
                    // index ends at the 100th line break; removal stops before it, so the kept
                    // text starts with "\n".
                    int i = 0;
                    for (; i < 100; i++) {
                        int next = text.indexOf("\n", index + 1);
                        if (next == -1) {
                            break;
                        }
                        index = next;
                    }
                    if (i < 100) {
                        // fewer than 100 line breaks: drop all old text
                        textPane.setText("");
                        lineCount = message.split("\n").length;
                    } else {
                        textPane.getDocument().remove(0, index);
                        // and reduce the amount
                        lineCount = lineCount - 100;
                    }
                }
            }
            // get the number of characters from the document
            int offset = textPane.getDocument().getLength();
            // Appends the string to the JTextPane
            textPane.getDocument().insertString(offset, message, style);
            // update the number of characters in the document
            offset = textPane.getDocument().getLength();
            // Sets the caret of the JTextPane in the end of the document. The caret in the text pane is managed by the
            // text pane and will scroll automatically.
            textPane.select(offset, offset);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Create and initialize the StyleContext instance with the styles to use
     * for displaying console output.
     * @return An initialize StyleContext instance.
     */
    private StyleContext initStylesForTextPane() {
        // Create the style collection.
        context = new StyleContext();
        // Start by getting the default style.
        def = context.getStyle(StyleContext.DEFAULT_STYLE);
        // Set the "Font Family" attribute of the "Default" style
        // to a sans serif font.
        StyleConstants.setFontFamily(def, "SansSerif");
        // Set the "Font Size" attribute of the "Default" style
        // to 12 points.
        StyleConstants.setFontSize(def, 12);
        // Set the "Default" color.
        StyleConstants.setForeground(def, new Color(0, 0, 0));
        // Add a "System.out" sub-style ...
        systemOut = context.addStyle(LoggingCanvas.class.getName() + "systemOut", def);
        // ... left justify it ...
        StyleConstants.setAlignment(systemOut, StyleConstants.ALIGN_LEFT);
        // and add a "System.err" sub-style
        systemErr = context.addStyle(LoggingCanvas.class.getName() + "systemErr", def);
        StyleConstants.setForeground(systemErr, Color.red);
        // Styles for log levels are created on demand in getStyle().
        // Return the finished collection of styles.
        return context;
    }

    /**
     * Creates a Style using the specified name and color.
     * @param name The specified name
     * @param defaultColor The specified color
     * @return The requested Style
     */
    private Style createStyle(String name, Color defaultColor) {
        Style style = context.addStyle(LoggingCanvas.class.getName() + name, def);
        StyleConstants.setForeground(style, defaultColor);
        return style;
    }

    /**
     * Default colors used to render log text depending on the associated log level.
     * @param level The log level
     * @return The default color to use for that level
     */
    private Color getDefaultColor(final int level) {
        Color defaultColor;
        // Keys are the standard java.util.logging intValue values; any other value, custom levels
        // included, renders black.
        switch (level) {
            case 800: // INFO
                defaultColor = new Color(0, 0, 0);
                break;
            case 900: // WARNING
                defaultColor = new Color(255, 187, 0);
                break;
            case 1000: // SEVERE
                defaultColor = new Color(255, 0, 0);
                break;
            case 500: // FINE
                defaultColor = new Color(0, 0, 170);
                break;
            case 400: // FINER
                defaultColor = new Color(0, 0, 204);
                break;
            case 300: // FINEST
                defaultColor = new Color(0, 0, 255);
                break;
            case 700: // CONFIG
                defaultColor = new Color(0, 187, 0);
                break;
            default:
                defaultColor = new Color(0, 0, 0);
        }
        return defaultColor;
    }

    /**
     * Sets the style to use in sub-sequent method calls (print, println)
     * @param style The style to use in sub-sequent method calls (print, println)
     */
    public void setStyle(Style style) {
        // Affects only print and println on the canvas; SystemOut and SystemErr keep their fixed
        // styles.
        this.style = style;
    }

    /* print/println methods */

    /**
     * @see OutputDestination#println()
     */
    public void println() {
        // Appends "\n", which adds nothing to lineCount.
        println("");
    }

    /**
     * @see OutputDestination#println(String)
     */
    public void println(String outString) {
        appendString(outString + "\n", style);
    }

    /**
     * @see OutputDestination#print(String)
     */
    public void print(String outString) {
        appendString(outString, style);
    }

    /**
     * Clean up all content of the JTextPane.
     */
    public void clear() {
        // Resets the counter so trimming restarts from an empty pane; lastSearch and lastIndex are
        // kept.
        textPane.setText("");
        textPane.select(0, 0);
        lineCount = 0;
    }

    /**
     * Case-sensitive, first match from the start. When nothing matches, no selection changes, but
     * lastSearch is still replaced.
     */
    public void find(String textToFind) {
        lastSearch = textToFind;
        Document doc = textPane.getDocument();
        try {
            // search from the beginning of the document.
            int index = doc.getText(0, doc.getLength()).indexOf(textToFind);
            // only if the textToFind exists in the text of the document
            if (index != -1) {
                lastIndex = index;
                textPane.select(index, index + textToFind.length());
            }
        } catch (BadLocationException e) {
            // ignore
        }
    }

    public void findAgain() {
        if (lastSearch != null) {
            Document doc = textPane.getDocument();
            try {
                // search after the last match to the end of the document
                int index = doc.getText(0, doc.getLength()).indexOf(lastSearch, lastIndex + 1);
                // only if the textToFind exists in the text of the document
                if (index != -1) {
                    lastIndex = index;
                    textPane.select(index, index + lastSearch.length());
                }
            } catch (BadLocationException e) {
                // ignore
            }
        }
    }

    /**
     * This inner class plugs the standard console call output to the JTextPane. It uses the
     * <tt>systemOut</tt> {@link Style}, which has a black foreground color.
     */
    private class SystemOut implements OutputDestination {

        public void println() {
            appendString("\n", systemOut);
        }

        public void println(String outString) {
            appendString(outString + "\n", systemOut);
        }

        public void print(String outString) {
            appendString(outString, systemOut);
        }

    }

    /**
     * This inner class plugs the error console call output to the JTextPane. It uses the
     * <tt>systemErr</tt> {@link Style}, which has a red foreground color.
     */
    private class SystemErr implements OutputDestination {

        public void println() {
            appendString("\n", systemErr);
        }

        public void println(String outString) {
            appendString(outString + "\n", systemErr);
        }

        public void print(String outString) {
            appendString(outString, systemErr);
        }

    }

    /**
     * Log4j appender bound to this canvas; it currently discards all events.
     */
    public class Log4jAppender implements Appender {

        public void append(LogEvent logEvent) {
        }

        public boolean ignoreExceptions() {
            return false;
        }

        public ErrorHandler getHandler() {
            return null;
        }

        public void setHandler(ErrorHandler handler) {
        }

        public LifeCycle.State getState() {
            return null;
        }

        public void initialize() {
        }

        public void start() {
        }

        public void stop() {
        }

        public boolean isStarted() {
            return false;
        }

        public boolean isStopped() {
            return false;
        }

        public String getName() {
            return null;
        }

        public Layout getLayout() {
            return null;
        }

    }

}
