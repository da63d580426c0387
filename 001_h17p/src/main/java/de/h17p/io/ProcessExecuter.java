/*
 * Runs an external program through Runtime.exec and captures its standard output and standard
 * error on two reader threads. Each reader buffers the text and can also copy it to a stream the
 * caller sets. The execute methods return at once and leave a ProgramWaiter thread to collect the
 * exit value and notify the registered ProcessStoppedListener. executeAndWait blocks, joins both
 * readers and then stores the captured text for getStdoutResult and getStdErrString. setSystemOut
 * and setSystemErr only affect processes started after they are called, because setStreams hands
 * the streams to the readers at start.
 */
package de.h17p.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class ProcessExecuter
{
	private StreamThread stderr;
	private StreamThread stdout;
	/**
	 * Written by executeAndWait on the caller thread and by ProgramWaiter on its own thread, then
	 * read by getExitValue; it stays 0 until a run has finished.
	 */
	private int exitValue;
	/**
	 * Non-null while an execute-started process is awaited; the waiter thread sets it back to null
	 * when the process ends.
	 */
	private ProgramWaiter waiter;
	private OutputStream stdoutWriter;
	private OutputStream stderrWriter;
	private String stdoutResult;
	private String stderrResult;
	private OutputStreamWriter processInput;
	private ProcessStoppedListener stoppedListener;

	public void addProcessStoppedListener( ProcessStoppedListener stoppedListener)
	{
		this.stoppedListener = ProcessStoppedEventMulticaster.addListener( this.stoppedListener, stoppedListener);
	}

	public void removeProcessStoppedListener( ProcessStoppedListener stoppedListener)
	{
		this.stoppedListener = ProcessStoppedEventMulticaster.removeListener( this.stoppedListener, stoppedListener);
	}

	public void execute( String[] cmdArray, String[] envp, File dir)
		throws IOException, InterruptedException
	{
		Process process;

		process = Runtime.getRuntime().exec( cmdArray, envp, dir);

		setStreams( process);

		// The first array element names the program in the ProgramRunningException message.
		waiter = new ProgramWaiter( cmdArray[ 0], process);

		waiter.start();
	}

	public void execute( String cmd)
		throws IOException, InterruptedException
	{
		Process process;

		// The whole string is a single array element, so it is taken as the program path and is
		// not split into arguments.
		process = Runtime.getRuntime().exec( new String[] {cmd});

		setStreams( process);

		waiter = new ProgramWaiter( cmd, process);

		waiter.start();
	}

	public synchronized int executeAndWait( String[] cmdArray, String[] envp, File executingDir)
		throws IOException, InterruptedException
	{
		Process proc;

		proc = Runtime.getRuntime().exec( cmdArray, envp, executingDir);

		setStreams( proc);

		exitValue = proc.waitFor();
		// Joining the readers after waitFor makes sure all output has been read before the buffers
		// are turned into strings.
		stdout.join();
		stderr.join();

		if( stdoutWriter != null)
			stdoutWriter.flush();
		if( stderrWriter != null)
			stderrWriter.flush();
		stdoutResult = stdout.stream.toString();
		stderrResult = stderr.stream.toString();

		return exitValue;
	}

	public synchronized int executeAndWait( String cmd)
		throws IOException, InterruptedException
	{
		Process proc;

		proc = Runtime.getRuntime().exec( new String[] {cmd});

		setStreams( proc);

		exitValue = proc.waitFor();
		stdout.join();
		stderr.join();

		if( stdoutWriter != null)
			stdoutWriter.flush();
		if( stderrWriter != null)
			stderrWriter.flush();
		stdoutResult = stdout.stream.toString();
		stderrResult = stderr.stream.toString();

		return exitValue;
	}

	public String getStdoutResult()
	{
		return stdoutResult;
	}

	public String getStdErrString()
	{
		return stderrResult;
	}

	public void setSystemOut( OutputStream out)
	{
		stdoutWriter = out;
	}

	public void setSystemErr( OutputStream out)
	{
		stderrWriter = out;
	}

	/**
	* Returns wether the process still runs.
	*/
	public boolean isRunning()
	{
		return( waiter != null && waiter.isAlive());
	}

	/**
	* Returns the exit value of the program.
	* @throws ProgramRunningException  if the execution has not finished yet.
	*/
	public int getExitValue()
		throws ProgramRunningException
	{
		if( waiter != null && waiter.isAlive())
			throw new ProgramRunningException( waiter.programName);

		return exitValue;
	}

	/**
	* Writes the message to the process.
	* The message will be written to the system in of the process.
	* @see Process#getOutputStream
	*/
	public void writeToProgram( String message)
		throws IOException
	{
		// processInput is created in setStreams, so an execute or executeAndWait call must come
		// first; each new process replaces it.
		processInput.write( message);
		processInput.flush();
	}

	/**
	 * The copy targets are assigned before start, so each reader thread sees them from the first
	 * byte on.
	 */
	private void setStreams( Process proc)
	{
		stderr = new StreamThread( proc.getErrorStream());
		stdout = new StreamThread( proc.getInputStream());
		stderr.out = stderrWriter;
		stdout.out = stdoutWriter;
		stderr.start();
		stdout.start();
		processInput = new OutputStreamWriter( proc.getOutputStream());
	}

	private class StreamThread extends Thread
	{
		private InputStream in;
		private StringBuffer stream = new StringBuffer( 1024);
		private OutputStream out;

		StreamThread( InputStream in)
		{
			this.in = in;
		}

		@Override
		public void run()
		{
			try
			{
				int ch;

				// Reads one byte at a time and stores each byte as one char, so a multi-byte
				// character shows up as several chars.
				while( (ch = in.read()) != -1)
				{
					stream.append( (char) ch);

					if( out != null)
						out.write( ch);
				}
			}
			catch( Exception e)
			{
				// Finished reading stream.
			}
			finally
			{
				// Runs after end of stream or after any read or write exception ends the loop, so
				// the copy target is flushed and the input closed in both cases.
				try
				{
					if( out != null)
						out.flush();
				}
				catch( Exception e) {}
				try
				{
					in.close();
				}
				catch( Exception e) {}
			}
		}
	}	// End of StreamThread

	private class ProgramWaiter extends Thread
	{
		private Process process;
		private String programName;

		ProgramWaiter( String programName, Process process)
		{
			this.programName = programName;
			this.process = process;
		}

		@Override
		public void run()
		{
			try
			{
				exitValue = process.waitFor();
			}
			catch( Exception e)
			{
			}
			finally
			{
				// Cleared before the listeners are called, so isRunning already returns false
				// inside processStopped.
				waiter = null;
			}

			if( stoppedListener != null)
				stoppedListener.processStopped( new ProcessStoppedEvent( ProcessExecuter.this));
		}
	}	// End of ProgramWaiter
}
