package de.h17p.io;

import java.io.PrintStream;

/**
* PrintStream that can replace the original System.out and redirects the output of
* the System.out to other user defined destinations.
* Use this class like in this example:
* <pre>
* SystemOutRedirector.getInstance().addOutputDestination( new OutputDestination()
*   {
*     public void print( String outString)
*     {
*       System.err.println( "Captured: " + outString);
*     }
*   });
*
* SystemOutRedirector.getInstance().setEnabled( true);
*</pre>
*/
public class SystemOutRedirector extends SystemStreamRedirector
{
	/**
	 * There is one instance, created on the first getInstance call.
	 */
	private static SystemOutRedirector redirector;

	private SystemOutRedirector()
	{
		// The wrapped stream is the System.out in place at construction.
		super( System.out);
	}

	public static SystemOutRedirector getInstance()
	{
		if( redirector == null)
			redirector = new SystemOutRedirector();

		return redirector;
	}

	@Override
	protected PrintStream getOriginalStream()
	{
		// The base constructor calls this before any redirect, so it sees the real System.out and
		// not this object.
		return System.out;
	}

	@Override
	protected void redirect()
	{
		// After this, output written to System.out reaches the destinations.
		System.setOut( SystemOutRedirector.this);
	}

	@Override
	protected void reset( PrintStream originalStream)
	{
		// Restores the stream saved when this object was built.
		System.setOut( originalStream);
	}
}
