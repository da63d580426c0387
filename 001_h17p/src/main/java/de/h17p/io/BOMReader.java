package de.h17p.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.nio.charset.Charset;

/**
 * An implementation of the {@link Reader} interface which can be used to read
 * text from a file and trying to find the correct encoding type instead of
 * using the platform default encoding. In order to find the correct encoding
 * type the algorithm tries to read the byte order mark. If there is no BOM the
 * platform default encoding type will be used.
 */
public class BOMReader extends Reader {

	/** BOM identifier for UTF_32 in big endian encoding */
	private static final byte[] UTF_32_BIG_ENDIAN = { 0x00, 0x00, (byte) 0xFE,
			(byte) 0xFF };

	/** BOM identifier for UTF_32 in little endian encoding */
	private static final byte[] UTF_32_LITTLE_ENDIAN = { (byte) 0xFF,
			(byte) 0xFE, 0x00, 0x00 };

	/** BOM identifier for UTF_16 in big endian encoding */
	private static final byte[] UTF_16_BIG_ENDIAN = { (byte) 0xFE, (byte) 0xFF };

	/** BOM identifier for UTF_16 in little endian encoding */
	private static final byte[] UTF_16_LITTLE_ENDIAN = { (byte) 0xFF,
			(byte) 0xFE };

	/** BOM identifier for UTF_8 */
	private static final byte[] UTF_8 = { (byte) 0xef, (byte) 0xbb, (byte) 0xbf };

	/** stores the used InputStreamReader. */
	private InputStreamReader internalReader;

	/**
	 * Constructor which tries to find the correct encoding type by parsing for
	 * a Byte Order Mark. If no BOM can be found the platform default encoding
	 * type is used.
	 * 
	 * @param in
	 *            The InputStream which will be read.
	 * @throws IOException
	 *             if there is an error reading the BOM or building an
	 *             InputStreamReader.
	 */
	public BOMReader(InputStream in) throws IOException {
		// The pushback buffer holds 4 bytes, the longest mark checked, so every byte read here can
		// be returned to the stream.
		PushbackInputStream stream = new PushbackInputStream(in, 4);
		byte[] bom = new byte[4];
		int count = stream.read(bom);
		String charsetName = null;

		// An empty stream reads -1, skips detection and keeps the platform default encoding.
		if (count > 0) {
			charsetName = getCharset(bom, count, stream);
		}

		if (charsetName == null) {
			internalReader = new InputStreamReader(stream);
		} else {
			if (!Charset.isSupported(charsetName)) {
				throw new IOException("Charset '" + charsetName
						+ "' is not supported");
			}
			Charset charset = Charset.forName(charsetName);
			internalReader = new InputStreamReader(stream, charset);
		}
	}

	/**
	 * Determines for a given byte array the correct charset.
	 * 
	 * @param bom
	 *            The byte array that contains the bytes read from the
	 *            InputStream of the reader.
	 * @param count
	 *            The number of bytes actually read into <code>bom</code>.
	 * @param in
	 *            The PushbackInputStream that reads from a file.
	 * @return A String object containing the found charset. If it was not
	 *         possible to find a charset <code>null</code> is returned.
	 * @throws IOException
	 *             In case of an error in reading the InputStream.
	 */
	private String getCharset(byte[] bom, int count, PushbackInputStream in)
			throws IOException {
		String charset = null;

		// UTF-32LE is tested before the 2-byte marks because its first two bytes equal the
		// UTF-16LE mark. The count checks stop unread zero bytes from matching: FF FE read alone
		// is not UTF-32LE.
		if (count >= 4 && arrayEquals(bom, UTF_32_BIG_ENDIAN)) {
			charset = "UTF-32BE";
		} else if (count >= 4 && arrayEquals(bom, UTF_32_LITTLE_ENDIAN)) {
			charset = "UTF-32LE";
		} else {
			// Bytes go back last-first, so the stream returns them in their original order. Only
			// bytes after a found mark are pushed back, which drops the mark itself.
			if (count > 3) {
				in.unread(bom[3]);
			}
			// arrayEquals loops over the first array's length, so the candidate is cut to the
			// mark's length before each compare.
			bom = new byte[] { bom[0], bom[1], bom[2] };
			if (count >= 3 && arrayEquals(bom, UTF_8)) {
				charset = "UTF-8";
			} else {
				if (count > 2) {
					in.unread(bom[2]);
				}
				bom = new byte[] { bom[0], bom[1] };
				if (count >= 2 && arrayEquals(bom, UTF_16_BIG_ENDIAN)) {
					charset = "UTF-16BE";
				} else if (count >= 2 && arrayEquals(bom, UTF_16_LITTLE_ENDIAN)) {
					charset = "UTF-16LE";
				} else {
					// Pushed last, so bytes 0 and 1 are read first again; with count 1 only byte 0
					// goes back.
					in.unread(bom, 0, Math.min(count, 2));
				}
			}
		}
		return charset;
	}

	/**
	 * Helper method which checks if one byte array is the same as another.
	 * 
	 * @param bom
	 *            The first byte array which must not be <code>null</code>
	 * @param expected
	 *            The second byte array which must not be <code>null</code>
	 * @return either <code>true</code> if the byte arrays are the same,
	 *         otherwise <code>false</code>
	 */
	private boolean arrayEquals(byte[] bom, byte[] expected) {
		boolean result = true;
		for (int i = 0; i < bom.length && result; i++) {
			result = bom[i] == expected[i];
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Reader#close()
	 */
	@Override
	public void close() throws IOException {
		internalReader.close();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.io.Reader#read(char[], int, int)
	 */
	@Override
	public int read(char[] cbuf, int off, int len) throws IOException {
		return internalReader.read(cbuf, off, len);
	}
}
