package de.h17p.io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.codec.binary.Base64;

/**
 * String conversions use the platform default charset both ways, so encoding and decoding must
 * share that default for text to round-trip.
 */
public class Base64Tools {

	/**
	 * Encodes the referenced file content to base64.
	 * 
	 * @param data
	 *            the file to encode
	 * @return a temporary file containing the encoded content
	 * @throws IOException
	 */
	public static File encodeToFile(File data) throws IOException {
		return encodeToFile(data, false);
	}
	
	/**
	 * Encodes the referenced file's content to base64 chunked.
	 * 
	 * @param data
	 *            the file to encode
	 * @return a temporary file containing the encoded content
	 * @throws IOException
	 */
	public static File encodeToFileChunked(File data) throws IOException {
		return encodeToFile(data, true);
	}

	/**
	 * Encodes the referenced file's content to base64.
	 * 
	 * @param data
	 *            the file to encode
	 * @param chunked
	 *            if <code>chunked</code> is true the algorithm will put a new line after 76 characters.  
	 * @return a temporary file containing the encoded content
	 * @throws IOException
	 */
	public static File encodeToFile(File data, boolean chunked) throws IOException {
		// The temp file is removed only when the JVM exits normally; callers needing it longer
		// must copy it.
		File result = File.createTempFile("base64-", null);
		result.deleteOnExit();
		// The whole input is held in memory. Output grows by 4/3: 300 bytes become 400 characters,
		// plus line breaks when chunked.
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		FileUtilities.copy(new FileInputStream(data), bytesOut);
		FileUtilities.copy(new ByteArrayInputStream(Base64.encodeBase64(bytesOut.toByteArray(), chunked)), new FileOutputStream(result));
		return result;
	}

	/**
	 * Encodes the given byte array into base64 and returns it as string.
	 * 
	 * @param data
	 * @param chunked
	 *            if <code>chunked</code> is true the algorithm will put a new line after 76 characters.
	 * @return the encoded string
	 */
	public static String encodeToString(byte[] data, boolean chunked) {
		return new String( Base64.encodeBase64( data, chunked));
	}

	/**
	 * Encodes the given string into base64 and returns it as string.
	 * 
	 * @param data
	 * @param chunked
	 *            if <code>chunked</code> is true the algorithm will put a new line after 76 characters.
	 * @return the encoded string
	 */
	public static String encodeToString(String data, boolean chunked) {
		return encodeToString( data.getBytes(), chunked);
	}
	
	public static String encodeToString(byte[] data) {
		return encodeToString( data, false);
	}
	
	public static String encodeToString(String data) {
		return encodeToString( data, false);
	}
	
	public static String encodeToStringChunked(byte[] data) {
		return encodeToString( data, true);
	}
	
	public static String encodeToStringChunked(String data) {
		return encodeToString( data, true);
	}

	/**
	 * Decodes the given data.
	 * 
	 * @param data
	 * @return the decoded file. Do not forget to delete this temporary file.
	 * @throws IOException
	 */
	public static File decodeToFile(File data) throws IOException {
		// The whole encoded file is held in memory; the result is about 3/4 of its size, e.g. 400
		// characters give 300 bytes.
		File result = File.createTempFile("base64-", null);
		result.deleteOnExit();
		ByteArrayOutputStream bytesOut = new ByteArrayOutputStream();
		FileUtilities.copy(new FileInputStream(data), bytesOut);
		FileUtilities.copy(new ByteArrayInputStream(Base64.decodeBase64(bytesOut.toByteArray())), new FileOutputStream(result));
		return result;
	}

	/**
	 * Decodes the given data.
	 * 
	 * @param encodedData
	 * @param decodedData
	 *            the file the decoded data is written to
	 * @throws IOException
	 */
	public static void decodeToFile(String encodedData, File decodedData)
			throws IOException {
		// A file already at decodedData is overwritten.
		FileUtilities.copy(new ByteArrayInputStream(
				Base64.decodeBase64(encodedData.getBytes())),
				new FileOutputStream(decodedData));
	}

	/**
	 * Decodes the given base64 String and returns it as string.
	 * 
	 * @param data
	 *            the encoded data 
	 * @return the decoded string
	 */
	public static String decodeToString(String data) {
		// Bytes become text with the platform default charset, so binary content does not survive
		// this path; use decodeToBytes for it.
		return new String( Base64.decodeBase64( data.getBytes()));
	}
	
	/**
	 * Decodes the given base64 String and returns it as byte array.
	 * 
	 * @param data
	 *            the encoded data 
	 * @return the decoded bytes
	 */
	public static byte[] decodeToBytes(String data) {
		return Base64.decodeBase64( data.getBytes());
	}
}
