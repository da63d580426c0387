/*
 * Passes characters through from a wrapped reader and copies each one read into a log writer;
 * closing drains any unread rest into the log, then closes the reader and the log.
 */
package de.h17p.io;

import java.io.FilterReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * Ein FilterReader, der alle gelesenen Zeichen in einem log-Writer ablegt.
 */
public class LoggingReader extends FilterReader {
	
	private static final int defaultCharBufferSize = 8192;

	private final Writer log;
	/**
	 * True once a read returned -1; close then skips draining.
	 */
	private boolean eof = false;

	public LoggingReader(Reader in, Writer log) {
		super(in);
		this.log = log;
	}

	public int read() throws IOException {
		int c = super.read();
		eof = (c == -1);
		if (!eof) {
			log.write(c);
		}
		return c;
	}

	public int read(char[] cbuf, int off, int len) throws IOException {
		int n = super.read(cbuf, off, len);
		eof = (n == -1);
		if (!eof) {
			log.write(cbuf, off, n);
		}
		return n;
	}

	public void close() throws IOException {
		if (!eof) {
			char[] buf = new char[defaultCharBufferSize];
			try {
				int n;
				// Reads the wrapped reader directly and ignores errors here, so closing both
				// streams still happens.
				while ((n = in.read(buf)) != -1) {
					log.write(buf, 0, n);
				}
			} catch (IOException e) {
			}
		}
		super.close();
		log.close();
	}
}
