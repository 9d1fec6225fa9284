/*
 * Encodes bytes as standard Base64 text with '=' padding, optionally wrapping lines. encode and
 * encodeBytes wrap a byte array in in-memory streams and hand them to encodeStream, which reads up
 * to three bytes at a time and writes four alphabet characters per group. A reverse lookup table
 * for decoding is built once, when the class loads.
 */
package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.metered;

import com.belvovio.signature.internal.common.platform.foundation.logging.ErrorLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

//
// Class implements methods for Base 64 encoding
//
class Base64Encoder
{
	/**
	 * The position of each character is its 6-bit value, so index 0 is 'A', 26 is 'a', 52 is '0'
	 * and 63 is '/'.
	 */
	protected static final byte alphabet[] =
		{ (byte) 'A', (byte) 'B', (byte) 'C', (byte) 'D', (byte) 'E',
				(byte) 'F', (byte) 'G', (byte) 'H', (byte) 'I', (byte) 'J',
				(byte) 'K', (byte) 'L', (byte) 'M', (byte) 'N', (byte) 'O',
				(byte) 'P', (byte) 'Q', (byte) 'R', (byte) 'S', (byte) 'T',
				(byte) 'U', (byte) 'V', (byte) 'W', (byte) 'X', (byte) 'Y',
				(byte) 'Z', (byte) 'a', (byte) 'b', (byte) 'c', (byte) 'd',
				(byte) 'e', (byte) 'f', (byte) 'g', (byte) 'h', (byte) 'i',
				(byte) 'j', (byte) 'k', (byte) 'l', (byte) 'm', (byte) 'n',
				(byte) 'o', (byte) 'p', (byte) 'q', (byte) 'r', (byte) 's',
				(byte) 't', (byte) 'u', (byte) 'v', (byte) 'w', (byte) 'x',
				(byte) 'y', (byte) 'z', (byte) '0', (byte) '1', (byte) '2',
				(byte) '3', (byte) '4', (byte) '5', (byte) '6', (byte) '7',
				(byte) '8', (byte) '9', (byte) '+', (byte) '/' };

	/**
	 * Reverse lookup for <code>alphabet</code>: <code>-1</code> for bytes
	 * not in the alphabet, <code>-2</code> for whitespace and
	 * <code>-3</code> for '='.
	 */
	static protected final byte decodeTable[] = new byte[256];
	static
	{
		// Filling every entry with -1 first is what leaves bytes outside the alphabet marked
		// invalid, because the later assignments only overwrite the characters they name.
		for (int i = 0; i < decodeTable.length; ++i)
			decodeTable[i] = -1;
		// A byte counter is enough for 64 entries, and every alphabet character is ASCII, so
		// alphabet[i] is always a valid non-negative index.
		for (byte i = 0; i < alphabet.length; ++i)
			decodeTable[alphabet[i]] = i;
		// WhiteSpaceChar
		decodeTable[' '] = -2;
		decodeTable['\n'] = -2;
		decodeTable['\r'] = -2;
		decodeTable['\t'] = -2;
		decodeTable['\f'] = -2;
		decodeTable['='] = -3;
	}

	//
	// Encoding byte array to Base64 bytes
	//
	public static byte[] encode(byte[] inputArray)
	{
		return encodeBytes(inputArray, false);
	}

	//
	// Encoding byte array to Base64 bytes, using line breaks if set
	//
	public static byte[] encodeBytes(byte[] source, boolean lineBreaks)
	{
		final ByteArrayInputStream inputStream = new ByteArrayInputStream(source);
		int len = source.length;
		int len43 = len % 3;
		// The capacity is rounded up to whole 3-byte groups, then scaled to 4 characters per
		// group; for example, 4 bytes round up to 6 and give 8. Line breaks are not counted, and
		// the output stream grows if it needs more room.
		if (len43 != 0) len += 3 - len43; // add padding
		len = len * 4 / 3;
		final ByteArrayOutputStream outputStream = new ByteArrayOutputStream(len);

		try
		{
			encodeStream(inputStream, outputStream, lineBreaks);
		}
		catch (IOException e)
		{
			ErrorLogger.error(e, "b31cff836e09 - Can't process input");
			// The checked exception is rethrown unchecked, so encodeBytes needs no throws clause.
			throw new IllegalStateException(e);
		}
		return outputStream.toByteArray();
	}

	public static void encodeStream(InputStream inStream,
		OutputStream outStream, boolean lineBreaks) throws IOException
	{
		int lineLength = 0;
		final int[] buf = new int[3];
		boolean eof = false;
		// read returns -1 at the end, so -1 in buf[1] or buf[2] marks a short final group; eof
		// then stops the loop once its padding is written.
		while (!eof && (buf[0] = inStream.read()) != -1)
		{
			buf[1] = inStream.read();
			buf[2] = inStream.read();
			// For "Man" (0x4D 0x61 0x6E) the four 6-bit values are 19, 22, 5 and 46, which give
			// "TWFu"; this line takes the top six bits of the first byte.
			outStream.write(alphabet[buf[0] >> 2]);
			if (buf[1] != -1)
			{
				outStream.write(alphabet[((buf[0] << 4) & 0x30) | buf[1] >> 4]);
				if (buf[2] != -1)
				{
					/* 3 bytes read, 4 bytes to write */
					outStream.write(alphabet[((buf[1] << 2) & 0x3C) | buf[2] >> 6]);
					outStream.write(alphabet[buf[2] & 0x3F]);
				}
				else
				{
					/* 2 bytes read, 3 bytes and padding to write */
					outStream.write(alphabet[(buf[1] << 2) & 0x3C]);
					outStream.write((byte) '=');
					eof = true;
				}
			}
			else
			{
				/* 1 byte read, 2 bytes and padding to write */
				outStream.write(alphabet[(buf[0] << 4) & 0x30]);
				outStream.write((byte) '=');
				outStream.write((byte) '=');
				eof = true;
			}
			//
			lineLength += 4;
			// lineLength counts the characters on the current line; 76 is 19 full groups, after
			// which a newline is written.
			if (lineBreaks && lineLength >= 76)
			{
				outStream.write((byte) '\n');
				lineLength = 0;
			}
		}
		// Wrapped output that is not empty always ends with a newline, while empty input writes
		// nothing at all.
		if ((lineBreaks) && (lineLength >= 1))
		{
			outStream.write((byte) '\n');
			lineLength = 0;
		}
		//
		outStream.flush();
	}
}
