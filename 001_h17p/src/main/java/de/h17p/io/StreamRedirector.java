/*
 * PrintStream that turns every write, print and println into a string and hands that string to
 * each registered OutputDestination, in the order they were added. All these paths end in
 * printOut, which subclasses override to add further targets. The stream given to the constructor
 * goes to the PrintStream superclass, and none of the overridden write or print methods write to
 * it.
 */
package de.h17p.io;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Vector;

/**
* Redirecting from a print stream to other output destinations.
*/
public class StreamRedirector extends PrintStream
{
	/**
	 * A Vector, so adding and removing are synchronized; duplicates are allowed, and
	 * removeOutputDestination drops only the first match.
	 */
	private Vector outputDestinations;

	public StreamRedirector( OutputStream stream)
	{
		super(stream);

		outputDestinations = new Vector();
	}

	public void addOutputDestination( OutputDestination outputDest)
	{
		outputDestinations.addElement( outputDest);
	}

	public void removeOutputDestination( OutputDestination outputDest)
	{
		outputDestinations.removeElement( outputDest);
	}

	@Override
	public void write( byte b[])
	{
		// Bytes are decoded with the platform default charset, separately on each call.
		print( new String( b));
	}

	@Override
	public void write( byte b[], int off, int len)
	{
		print( new String( b, off, len));
	}

	@Override
	public void write( int b)
	{
		// The low 16 bits of b become one char directly, without charset decoding.
		print( new String( new char[] { (char) b}));
	}

	@Override
	public void print( String x)
	{
		printOut( getOutString( x));
	}

	@Override
	public void print( Object x)
	{
		printOut( getOutString( x));
	}

	@Override
	public void print( char x)
	{
		printOut( String.valueOf( x));
	}

	@Override
	public void print( char x[])
	{
		if( x == null)
			printOut( "null");
		else
			printOut( new String( x));
	}

	@Override
	public void print( boolean x)
	{
		printOut(  String.valueOf( x));
	}

	@Override
	public void print( int x)
	{
		printOut(  String.valueOf( x));
	}

	/**
	 * An overload and not an override, since PrintStream has no byte or short print; the text
	 * equals what print(int) would give.
	 */
	public void print( byte x)
	{
		printOut(  String.valueOf( x));
	}

	public void print( short x)
	{
		printOut(  String.valueOf( x));
	}

	@Override
	public void print( long x)
	{
		printOut(  String.valueOf( x));
	}

	@Override
	public void print( float x)
	{
		printOut(  String.valueOf( x));
	}

	@Override
	public void print( double x)
	{
		printOut(  String.valueOf( x));
	}

	@Override
	public void println()
	{
		printlnOut( "");
	}

	@Override
	public void println( Object x)
	{
		printlnOut( getOutString( x));
	}

	@Override
	public void println( String x)
	{
		printlnOut( getOutString( x));
	}

	@Override
	public void println( char x)
	{
		printlnOut(  String.valueOf( x));
	}

	@Override
	public void println( char x[])
	{
		printlnOut( x == null ? "null" : new String( x));
	}

	@Override
	public void println( boolean x)
	{
		printlnOut(  String.valueOf( x));
	}

	@Override
	public void println( int x)
	{
		printlnOut(  String.valueOf( x));
	}

	public void println( byte x)
	{
		printlnOut(  String.valueOf( x));
	}

	public void println( short x)
	{
		printlnOut(  String.valueOf( x));
	}

	@Override
	public void println( long x)
	{
		printlnOut(  String.valueOf( x));
	}

	@Override
	public void println( float x)
	{
		printlnOut( String.valueOf( x));
	}

	@Override
	public void println( double x)
	{
		printlnOut( String.valueOf( x));
	}

	protected void printOut( String outString)
	{
		for( int i = 0; i < outputDestinations.size(); i++)
		{
			((OutputDestination) outputDestinations.elementAt( i)).print( outString);
		}
	}

	private void printlnOut( String outString)
	{
		// Appends a plain '\n' whatever the platform line separator is.
		printOut( outString + '\n');
	}

	private String getOutString( Object in)
	{
		// Maps null to the text null, matching PrintStream.
		if( in == null)
			return "null";

		return String.valueOf( in);
	}
}
