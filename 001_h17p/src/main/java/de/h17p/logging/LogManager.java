package de.h17p.logging;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>This class complements Java's {@link java.util.logging.LogManager}. By default it reads the
 * <code>logging.properties</code> file in the working directory.
 * There is also a method <code>initialize()</code> that can be called to use a different file,
 * stream or properties object.
 * In addition this class provides the {@link #getLogger(String)} method that is used to retrieve logger
 * instances, with the handlers listed in the properties added to newly created loggers.
 * Usage: 
 * <code>private final static Logger LOGGER = LogManager.getLogger("mylogger");</code>
 */
public class LogManager
{

    public static final String GLOBAL_LOGGER_NAME = "global";
    private static LogManager logManager;
    /**
     * An array of Handler instances which this LogManager has
     * added to loggers.
     */
    private Handler[] additionalHandlers;
    /**
     * Static and replaced by every constructor, so getProperty and getLevelProperty always see the
     * most recent configuration.
     */
    private static Properties props;

    private LogManager(InputStream properties)
    {
        props = new Properties();
        readConfiguration(properties);
    }

    /**
     * Keeps the caller's Properties object itself, so later changes to it are seen by getProperty.
     */
    private LogManager(Properties properties)
    {
        LogManager.props = properties;
        readConfiguration();
    }

    /**
     * A missing file is not an error: the result is empty properties and no handlers.
     */
    private LogManager(File loggingProperties)
    {
        // just initialize an empty properties object.
        props = new Properties();
        // now look for the logging properties and load it
        if ( loggingProperties.exists() )
        {
            try
            {
                // A load failure is caught inside readConfiguration(InputStream); this catch only
                // sees failures to open the file.
                FileInputStream input = new FileInputStream(loggingProperties);
                try
                {
                    readConfiguration(input);
                }
                finally
                {
                    input.close();
                }
            }
            catch ( IOException ioEx )
            {
                // we log with the global logger that this class is broken
                Logger.getLogger(GLOBAL_LOGGER_NAME).severe("Caught a " + ioEx.getClass().getName() + ": " + ioEx.getMessage());
                Logger.getLogger(GLOBAL_LOGGER_NAME).throwing(getClass().getName(), "<init>", ioEx);
                // Keeps additionalHandlers non-null so getLogger and release can iterate it.
                additionalHandlers = new Handler[0];
            }
        }
        else
        {
            additionalHandlers = new Handler[0];
        }
    }

    /**
     * This method overwrites the current configuration. It removes the handlers added by the
     * previous configuration from all loggers.
     *
     * @param loggingProperties the properties file to use as new configuration for all loggers
     */
    public static void initialize(File loggingProperties)
    {
        // The old handlers are released before replacing the instance, so handlers from the
        // previous configuration leave every logger.
        if ( logManager != null )
        {
            // release the old logmanager
            logManager.release();
        }
        logManager = new LogManager(loggingProperties);
    }

    /**
     * This method overwrites the current configuration. It removes the handlers added by the
     * previous configuration from all loggers. You may create a {@link Properties} instance to use
     * as new configuration for all loggers here and pass it to this method.
     *
     * @param loggingProperties the properties to use as new configuration for all loggers
     */
    public static void initialize(Properties loggingProperties)
    {
        if ( logManager != null )
        {
            // release the old logmanager
            logManager.release();
        }
        logManager = new LogManager(loggingProperties);
    }

    /**
     * This method overwrites the current configuration. It removes the handlers added by the
     * previous configuration from all loggers.
     *
     * @param loggingProperties the properties input stream to use as new configuration for all loggers
     */
    public static void initialize(InputStream loggingProperties)
    {
        if ( logManager != null )
        {
            // release the old logmanager
            logManager.release();
        }
        logManager = new LogManager(loggingProperties);
    }

    /**
     * Returns the LogManager instance, creating one from <code>logging.properties</code> in the
     * working directory if none has been initialized yet.
     *
     * @return the logger manager
     */
    public static LogManager getLogManager()
    {
        // The relative name resolves against the working directory.
        if ( logManager == null )
        {
            // if we didn't initialize manually, we initialize now
            // that way there is always a logmanager instance
            logManager = new LogManager(new File("logging.properties"));
        }
        return logManager;
    }

    /**
     * Returns the value of the named property,
     * or null if there is no such property.
     *
     * @param name property name
     * @return String property value or null
     */
    static String getProperty(String name)
    {
        String result = null;
        if ( props != null )
        {
            result = props.getProperty(name);
        }
        return result;
    }

    /**
     * Similar to <code>java.util.logging.LogManager</code>. If the logger identified by
     * the <code>name</code> parameter does not exist yet, it is created and the configured
     * additional handlers are added to it.
     *
     * @param name the name of the logger
     * @return the related logger
     */
    public static Logger getLogger(String name)
    {
        // Only a logger that does not exist yet gets the configured handlers; existing loggers
        // keep their handlers untouched.
        Logger logger =
                java.util.logging.LogManager.getLogManager().getLogger(name);
        if ( logger == null )
        {
            logger = Logger.getLogger(name);
            // Without an initialized instance the logger is created bare; this method never
            // creates the LogManager itself.
            if ( logManager != null )
            {
                // push configuration
                for ( int i = 0; i < logManager.additionalHandlers.length; i++ )
                {
                    Handler handler = logManager.additionalHandlers[i];
                    // A slot stays null when its class failed to load in readConfiguration.
                    if ( handler != null )
                    {
                        // Replace handlers of the same class and put the instance at the end of the handler list
                        Class handlerClass = handler.getClass();
                        // getHandlers returns a snapshot array, so removing inside the loop does
                        // not disturb the iteration.
                        Handler[] loggerHandler = logger.getHandlers();
                        for ( int j = 0; j < loggerHandler.length; j++ )
                        {
                            if ( loggerHandler[j].getClass().equals(handlerClass) )
                            {
                                logger.removeHandler(loggerHandler[j]);
                            }
                        }
                        logger.addHandler(handler);
                    }
                }
            }
        }
        return logger;
    }

    /**
     * Read and parse the configuration. Load the specified classes and collect
     * a list of the handlers.
     */
    private void readConfiguration(InputStream input)
    {
        try
        {
            props.load(input);
            readConfiguration();
        }
        catch ( IOException e )
        {
            // we log with the global logger that this class is broken
            Logger.getLogger(GLOBAL_LOGGER_NAME).severe("Caught a " + e.getClass().getName() + ": " + e.getMessage());
            Logger.getLogger(GLOBAL_LOGGER_NAME).throwing(getClass().getName(), "readConfiguration", e);
            additionalHandlers = new Handler[0];
        }
    }

    private void readConfiguration()
    {
        String[] names = parseClassNames("handlers");
        // Same length as the name list; entries whose class fails to load stay null.
        additionalHandlers = new Handler[names.length];
        for ( int i = 0; i < names.length; i++ )
        {
            String word = names[i];
            try
            {
                // Loaded with this class's loader; newInstance needs a public no-argument
                // constructor.
                Class handlerClass = getClass().getClassLoader().loadClass(word);
                additionalHandlers[i] = (Handler) handlerClass.newInstance();
            }
            catch ( Exception ex )
            {
                // A failing class is reported and skipped, and the remaining handlers still load.
                System.err.println("Can't load config class \"" + word + "\"");
                System.err.println("" + ex);
            }
        }
        // Set levels on any pre-existing loggers, based on
        // the new properties.
        setLevelsOnExistingLoggers();
    }

    /**
     * Obtain the named property as a collection of Strings,
     * separated by whitespace or commas.  If the property is not defined
     * or has no non-blank strings, an empty array is returned.
     *
     * @param property the property name
     * @return an array of Strings
     */
    private String[] parseClassNames(String property)
    {
        String hands = props.getProperty(property);
        if ( hands == null )
        {
            return new String[0];
        }
        // "a.H, b.H  c.H" yields three names; runs of separators produce empty words, which are
        // skipped.
        hands = hands.trim();
        int start = 0;
        ArrayList result = new ArrayList();
        while ( start < hands.length() )
        {
            int end = start;
            while ( end < hands.length() &&
                    !Character.isWhitespace(hands.charAt(end)) &&
                    hands.charAt(end) != ',' )
            {
                end++;
            }
            String word = hands.substring(start, end);
            // Skips the separator that ended the word.
            start = end + 1;
            word = word.trim();
            if (word.length() == 0)
            {
                continue;
            }
            result.add(word);
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * Go through all the currently defined loggers and set the level of
     * each of them based on properties that may have been changed.
     */
    private void setLevelsOnExistingLoggers()
    {
        Enumeration names = props.propertyNames();
        while ( names.hasMoreElements() )
        {
            String key = (String) names.nextElement();
            if ( !key.endsWith(".level") )
            {
                // not a level definition
                continue;
            }
            // 6 is the length of ".level": "com.foo.level" gives "com.foo", and ".level" alone
            // gives "", the root logger name.
            int ix = key.length() - 6;
            String name = key.substring(0, ix);
            Level level =
                    getLevelProperty(key, null);
            if ( level == null )
            {
                System.err.println("Bad level value for property: " + key);
                continue;
            }
            // Only loggers that already exist get the level. getLogger does not apply levels to
            // loggers it creates later.
            Logger l = java.util.logging.LogManager.getLogManager().getLogger(name);
            if ( l == null )
            {
                continue;
            }
            l.setLevel(level);
        }
    }

    /**
     * Obtain a log level from the logging properties.
     * <p>
     * The result of the method call is <code>defaultValue</code> if
     * one of these cases occurs
     * <ul>
     * <li>The defined properties are <code>null</code> or do not contain the property
     * <li>The value of the property cannot be mapped to a {@link java.util.logging.Level}
     * </ul>
     *
     * @param name the property name
     * @param defaultValue the level to return if no valid level is defined
     * @return the parsed log level or <code>defaultValue</code>
     */
    static Level getLevelProperty(String name, Level defaultValue)
    {
        // With a null defaultValue, a missing or unparsable value yields null.
        Level result = defaultValue;
        if ( props != null )
        {
            String val = props.getProperty(name);
            
            try
            {
                if ( val != null )
                {
                    // Level.parse accepts names such as "FINE" or integers such as "500" and
                    // throws otherwise.
                    result = Level.parse(val.trim());
                }
            }
            catch ( Exception ex )
            {
                // invalid value will use the default value
            }
        }
        return result;
    }

    /**
     * Removes this instance's handlers from every registered logger, not only the ones it
     * configured.
     */
    private void release()
    {
        java.util.logging.LogManager manager =
                java.util.logging.LogManager.getLogManager();
        for ( Enumeration names = manager.getLoggerNames();
            names.hasMoreElements();  )
        {
            // Can be null for a name whose logger has already been garbage collected.
            Logger logger = manager.getLogger((String) names.nextElement());
            if ( logger == null )
            {
                continue;
            }
            for ( int i = 0; i < additionalHandlers.length; i++ )
            {
                logger.removeHandler(additionalHandlers[i]);
            }
        }
        for ( int i = 0; i < additionalHandlers.length; i++ )
        {
            if ( additionalHandlers[i] != null )
            {
                additionalHandlers[i].close();
            }
        }
    }
}
