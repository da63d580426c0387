/*
 * Names the placeholder keys for the application name, build date and version, a file name, a
 * module name and title, an absolute path and an xpath.
 */
package de.h17p.application.resource;

/**
 * Place holder constants.
 *
 */
public interface PlaceHolder {
	
    /**
     * Some keys use spaces instead of dots, so they must be matched with the spaces exactly.
     */
    public static final String ABSOLUTE_PATH = "absolute path";

	public static final String APPLICATION_NAME = "application.name";

	public static final String APPLICATION_BUILD_DATE = "application.build.date";

	public static final String APPLICATION_VERSION = "application.version";
	
	public static final String FILE_NAME = "file.name";

	public static final String MODULE_NAME = "module name";

	public static final String MODULE_TITLE = "module title";

    public static final String XPATH = "xpath";
	

}
