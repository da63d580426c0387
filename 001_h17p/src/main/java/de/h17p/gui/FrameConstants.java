/*
 * Three shared string constants, each a dotted key under the status prefix.
 */
package de.h17p.gui;

public interface FrameConstants {
	
	public static final String STATUS_MESSAGES 	      = "status.messages";
	public static final String STATUS_MODIFIED       	= "status.modified";
	public static final String STATUS_BUSY           	= "status.busy";

}
