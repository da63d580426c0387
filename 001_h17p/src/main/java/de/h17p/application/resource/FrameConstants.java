package de.h17p.application.resource;

/**
 * Constants used as property key for status messages or states.
 */
public interface FrameConstants {
	
	/** Status message. */
	public final static String STATUS_MESSAGES = "status.messages";
	
	/** Flag for modification. */
	public final static String STATUS_MODIFIED = "status.modified";
	
	/** Flag for busy. */
	public final static String STATUS_BUSY     = "status.busy";

}
