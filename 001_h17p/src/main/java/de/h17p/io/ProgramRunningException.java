/*
 * Thrown by getExitValue while a process still runs; for program ls the message reads Program ls
 * is running.
 */
package de.h17p.io;

public class ProgramRunningException extends Exception
{
	public ProgramRunningException( String programName)
	{
		super( "Program " + programName + " is running.");
	}
}
