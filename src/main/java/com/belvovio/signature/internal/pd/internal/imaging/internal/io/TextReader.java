package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.ArrayParam;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.OutParam;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ResourceManager;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

/**
 * The defaults behave as an empty source: peek and read return -1. The other read methods are
 * built on read and peek, so a subclass needs at least those two.
 */
@Attribute2
public abstract class TextReader implements Disposable
{

	/**
	 * Shared empty reader. readLine returns null, readToEnd returns an empty string, and read and
	 * peek keep the base -1.
	 */
	public static TextReader Null = new NullTextReader();

	protected TextReader()
	{
	}

	public void close()
	{
		dispose(true);
	}

	@Override
	public void dispose()
	{
		dispose(true);
	}

	protected void dispose(boolean disposing)
	{
		if (disposing)
		{
			// Finalization is suppressed only on an explicit dispose, never when disposing is
			// false.
			ResourceManager.suppressFinalize(this);
		}
	}

	/**
	 * Reads the next character without changing the state of the reader or the
	 * character source.
	 * 
	 * @return An integer representing the next character to be read, or -1 if
	 *         no more characters are available.
	 */
	public int peek()
	{
		return -1;
	}

	/**
	 * Reads the next character from the input stream and advances the character
	 * position by one character
	 * 
	 * @return The next character from the input stream, or -1 if there are no
	 *         characters left to read.
	 */
	public int read()
	{
		return -1;
	}

	/**
	 * Reads a specified maximum of characters from the current reader and
	 * writes the data to a buffer, beginning at the specified index.
	 * 
	 * @param buffer
	 *            When this method returns, contains the specified character
	 *            array with the values between <paramref name="index"/> and
	 *            (<paramref name="index"/> + <paramref name="count"/> - 1)
	 *            replaced by the characters read from the current source.
	 * @param index
	 *            The starting position in <paramref name="buffer"/> at which
	 *            the read data is placed.
	 * @param count
	 *            The maximum number of characters to read. If the end of the
	 *            reader is reached before the specified number of characters is
	 *            read into the buffer, the method returns.
	 * @return The number of characters that have been read. The number will be
	 *         less than or equal to <paramref name="count"/>, depending on
	 *         whether the data is available within the reader. This method
	 *         returns zero if called when no more characters are left to read.
	 */
	public int read(@OutParam @ArrayParam char[] buffer, int index, int count)
	{
		// There is no bounds check. If index + count runs past the buffer, characters already
		// consumed by read are lost when the exception is thrown. A count of 0 or less reads
		// nothing and returns 0.
		int i;
		for (i = 0; i < count; i++)
		{
			int ch = read();
			if (ch == -1)
				break;
			buffer[index + i] = (char) ch;
		}

		return i;
	}

	/**
	 * Reads a specified maximum of characters from the current reader and
	 * writes the data to a buffer, beginning at the specified index.
	 * 
	 * @param buffer
	 *            When this method returns, contains the specified character
	 *            array with the values between <paramref name="index"/> and
	 *            (<paramref name="index"/> + <paramref name="count"/> - 1)
	 *            replaced by the characters read from the current source.
	 * @param index
	 *            The starting position in <paramref name="buffer"/> at which
	 *            the read data is placed.
	 * @param count
	 *            The maximum number of characters to read. If the end of the
	 *            reader is reached before that many characters are read into
	 *            the buffer, the method returns.
	 * @return The number of characters that have been read. The number will be
	 *         less than or equal to <paramref name="count"/>, depending on
	 *         whether the data is available within the reader. This method
	 *         returns zero if called when no more characters are left to read.
	 */
	public int readBlock(@OutParam @ArrayParam char[] buffer, int index, int count)
	{
		int totalRead = 0;
		int read = 0;
		do
		{
			// Repeats until count is filled or a read returns 0. For example, with count 10 and
			// reads of 4 then 6, the result is 10. A count of 0 still makes one call.
			read = read(buffer, index, count);
			index += read;
			totalRead += read;
			count -= read;
		}
		while (read != 0 && count > 0);

		return totalRead;
	}

	/**
	 * Reads a line of characters from the current reader and returns the data
	 * as a string.
	 * 
	 * @return The next line from the reader, or {@code null} if all characters
	 *         have been read.
	 */
	public String readLine()
	{
		TextBuilder2 line = new TextBuilder2();
		int val = -1;

		// A line ends at '\n', '\r' or "\r\n", and the terminator is not included. For "ab\r\ncd"
		// this returns "ab" and then "cd"; a leading "\n" yields "".
		while ((val = this.read()) != -1 && val != '\n')
		{
			if (val == '\r')
			{
				// peek is used so that a lone '\r' does not consume the next character. A subclass
				// that keeps the base peek (always -1) returns an extra empty line for each
				// "\r\n".
				if (this.peek() == '\n')
					this.read();
				break;
			}

			line.append((char) val);
		}

		// Returns null only when the end of input is reached with nothing read. For "ab\n" the
		// calls return "ab" and then null.
		if (val == -1 && line.length() == 0) return null;

		return line.toString();
	}

	/**
	 * Reads all characters from the current position to the end of the text
	 * reader and returns them as one string.
	 * 
	 * @return A string that contains all characters from the current position
	 *         to the end of the reader.
	 */
	public String readToEnd()
	{
		TextBuilder2 data = new TextBuilder2();
		int ch;

		while ((ch = this.read()) != -1)
		{
			data.append((char) ch);
		}

		return data.toString();
	}

	static final class NullTextReader extends TextReader
	{

		@Override
		public String readLine()
		{
			return null;
		}

		@Override
		public String readToEnd()
		{
			return StringUtils.Empty;
		}
	}
}
