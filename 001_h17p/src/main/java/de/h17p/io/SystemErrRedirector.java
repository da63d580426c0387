package de.h17p.io;

import java.io.PrintStream;

/**
* PrintStream that can replace the original System.err and redirects the output of
* the System.err to other user defined destinations.
* Use this class like in this example:
* <pre>
* SystemErrRedirector.getInstance().addOutputDestination( new OutputDestination()
*   {
*     public void print( String outString)
*     {
*       System.out.println( "Captured: " + outString);
*     }
*   });
*
* SystemErrRedirector.getInstance().setEnabled( true);
*</pre>
*/
public class SystemErrRedirector extends SystemStreamRedirector
{
	/**
	 * There is one instance, created on the first getInstance call.
	 */
	private static SystemErrRedirector redirector;

	private SystemErrRedirector()
	{
		// The wrapped stream is the System.err in place at construction.
		super( System.err);
	}

	public static SystemErrRedirector getInstance()
	{
		if( redirector == null)
			redirector = new SystemErrRedirector();

		return redirector;
	}

	@Override
	protected PrintStream getOriginalStream()
	{
		// The base constructor calls this before any redirect, so it sees the real System.err and
		// not this object.
		return System.err;
	}

	@Override
	protected void redirect()
	{
		// After this, output written to System.err reaches the destinations.
		System.setErr( SystemErrRedirector.this);
	}

	@Override
	protected void reset( PrintStream originalStream)
	{
		// Restores the stream saved when this object was built.
		System.setErr( originalStream);
	}
}
