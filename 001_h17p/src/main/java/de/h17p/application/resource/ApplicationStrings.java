/*
 * Names the keys under which the project being opened, an info jar and the last used module are
 * stored.
 */
package de.h17p.application.resource;

/**
 * Contains constants for application properties.
 *
 *
 */
public interface ApplicationStrings {
	
	public static final String PROJECT_OPENING =  "project.opening";
	
	public static final String INFO_JARFILE = "info.jar";
	
	public static final String LAST_MODULE = "last.module";

}
