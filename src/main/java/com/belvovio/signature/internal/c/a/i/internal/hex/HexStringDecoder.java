package com.belvovio.signature.internal.c.a.i.internal.hex;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.wmf.internal.io.ByteReader;
import com.belvovio.signature.internal.common.graphics.imaging.internal.postscript.PsTokenizer;
import com.belvovio.signature.internal.c.a.i.internal.streams.ByteStream;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 	the static class is used to parse hex string value
*/
public final class HexStringDecoder
{
    /**
     	the prefix of the string
    */
	public static final String PREFIX = "<";
    /**
     	the length of the hex character
    */
	private static final byte HEX_LENGTH = 2;

	/**
	 	the private constructor
	*/
	private HexStringDecoder() {
	}

	/**
	 * Decode the hex string to binary content.
	 *
	 * @param s
	 *            The hex string.
	 *
	 * @return binary data
	 */
	public static byte[] decode(String s) {
		// Null or empty input throws; a string not starting with "<" returns null rather than an
		// empty array.
		if (StringFormatter.isNullOrEmpty(s)) {
			throw new ArgumentNullException("source");
		}

		byte[] result = null;
		if (StringFormatter.startsWith(s, PREFIX)) {
			result = readBytes(new PsTokenizer(s));
		}

		return result;
	}

	/**
	 	read bytes from source
	*/
	private static byte[] readBytes(ByteReader reader) {
		ByteStream ms = new ByteStream();
		int b;
		while ((b = readByte(reader)) != -1) {
			ms.writeByte((byte) b);
		} 
		return ms.toByteArray();
	}

	/**
	 	read byte from source
	*/
	public static int readByte(ByteReader reader) {
		String s = readHexPair(reader);
		// Two hex digits are at most ff, so the result is 0 to 255, or -1 once input runs out.
		return s == null ? -1 : Short.parseShort(s, 16);
	}

	private static String readHexPair(ByteReader reader) {
		StringBuilder sb = new StringBuilder(HEX_LENGTH);
		int x;
		// Characters that are not hex digits are skipped, so spaces between digits do not split a
		// byte.
		while ((sb.length() < HEX_LENGTH) && ((x = reader.readByte()) != -1)) {
			char c = (char) x;
			if (Character.isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F')) {
				sb.append((char) x);
			}
		} 

		// A lone final digit is padded with 0, so a trailing "A" reads as A0, 160.
		if (sb.length() == 1) {
			sb.append('0');
		}

		return sb.length() == 0 ? null : sb.toString();
	}
}
