/*
 * Writer that collects characters and passes them on to a StreamRedirector in chunks of at least
 * 128, or sooner on flush.
 */
package de.h17p.io;

import java.io.IOException;
import java.io.Writer;

public class RedirectWriter extends Writer
{
	private StreamRedirector stream;
	private StringBuffer buffer = new StringBuffer( 128);

	public RedirectWriter( StreamRedirector stream)
	{
		this.stream = stream;
	}

	@Override
	public synchronized void write( char[] cbuff, int off, int len)
		throws IOException
	{
		buffer.append( cbuff, off, len);

		// For example, writes of 100 and then 50 chars pass on all 150 at the second call. Smaller
		// remainders wait for flush.
		if( buffer.length() >= 128)
		{
			stream.print( buffer);
			buffer = new StringBuffer( 128);
		}
	}

	@Override
	public synchronized void flush()
		throws IOException
	{
		if( buffer.length() > 0)
		{
			stream.print( buffer);
			buffer = new StringBuffer( 128);
		}

		stream.flush();
	}

	@Override
	public void close()
		throws IOException
	{
		flush();
		stream.close();
	}
}
