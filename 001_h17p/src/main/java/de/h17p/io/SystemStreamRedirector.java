package de.h17p.io;

import java.io.PrintStream;

/**
* PrintStream that can replace an original system stream and redirects its output
* to other user defined destinations.
* Use a subclass like in this example:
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
public abstract class SystemStreamRedirector extends StreamRedirector
{
	private PrintStream originalStream;
	private boolean enabled = false;
	private boolean originalStreamEnabled = false;

	protected SystemStreamRedirector( PrintStream stream)
	{
		super( stream);
		// This is read here, before any redirect. Read later, it would return this redirector, and
		// printOut would feed itself. Subclass fields are unset at this point, so implementations
		// must not use them.
		this.originalStream = getOriginalStream();
	}

	/**
	* The PrintStream designated by this redirector will get the redirected output if this
	* is true.
	* @see #getOriginalStream
	*/
	public void setOriginalStreamEnabled( boolean originalStreamEnabled)
	{
		this.originalStreamEnabled = originalStreamEnabled;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	* If this is set to true, the original system stream will be redirected to this PrintStream.
	*/
	public void setEnabled( boolean enabled)
	{
		// Acts only on a change of state, so repeated calls with the same value do nothing.
		if( this.enabled ^ enabled)
		{
			// Pending text is flushed first so it appears before the switch.
			originalStream.flush();
			if( (this.enabled = enabled) == true)
				redirect();
			else
				reset( originalStream);
		}
	}

	protected abstract PrintStream getOriginalStream();

	protected abstract void redirect();

	protected abstract void reset( PrintStream originalStream);

	@Override
	protected void printOut( String outString)
	{
		super.printOut( outString);

		// Off by default, so redirected text reaches only the destinations. When on, each piece is
		// flushed to keep it in order with direct writes.
		if( originalStreamEnabled)
		{
			originalStream.print( outString);
			originalStream.flush();
		}
	}
}
