/*
 * Reads characters from an in-memory string, keeping a position index into it. Each read method
 * first checks that source is non-null, because close and dispose set it to null, and every later
 * call then throws through throwDisposed.
 */
package com.belvovio.signature.internal.pd.internal.imaging.internal.io;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ObjectDisposedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.ArrayParam;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.annotations.OutParam;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.lang.Attribute2;

@Attribute2
public class StringReader2 extends TextReader
{

	private String source;
	private int position;
	/**
	 * Captured at construction, so it stays valid after source is cleared.
	 */
	private final int length;
	/**
	 * A shared, lazily built set of break characters for readLine.
	 */
	static char[] newLineChars;

	public StringReader2(String source)
	{
		if (source == null)
			throw new ArgumentNullException("s");

		this.source = source;
		this.position = 0;
		this.length = source.length();
	}

	@Override
	public void close()
	{
		dispose(true);
	}

	@Override
	protected void dispose(boolean disposing)
	{
		source = null;
		super.dispose(disposing);
	}

	@Override
	public int peek()
	{
		if (source == null)
			throwDisposed();

		if (position >= length)
			return -1;

		return (int) source.charAt(position);
	}

	@Override
	public int read()
	{
		if (source == null)
			throwDisposed();

		if (position >= length)
			return -1;

		return (int) source.charAt(position++);
	}

	@Override
	public int read(@OutParam @ArrayParam char[] buffer, int index, int count)
	{
		if (source == null)
			throwDisposed();

		if (buffer == null)
			throw new ArgumentNullException("buffer");

		if (buffer.length - index < count)
			throw new ArgumentException();

		if (index < 0 || count < 0)
			throw new ArgumentOutOfRangeException();

		// Clamps count to what remains. With length 10, position 7 and count 5, 7 > 5, so count
		// becomes 3; at the end count becomes 0 and 0 is returned.
		if (position > length - count)
			count = length - position;

		StringUtils.getChars(source, position, buffer, index, count);

		position += count;

		return count;
	}

	@Override
	public String readLine()
	{
		if (source == null)
			throwDisposed();

		// Null is returned only at the end, so "ab\n" yields "ab" and then null, with no empty
		// last line.
		if (position >= source.length())
			return null;

		if (newLineChars == null)
		{
			newLineChars = new char[] { '\n', '\r' };
		}
		int index = StringUtils.indexOfAny(source, newLineChars, position);
		if (index == -1)
			return readToEnd();

		// A "\r\n" pair counts as a single line break
		boolean nextCharExists = source.charAt(index) == '\r'
				&& index + 1 < source.length();
		boolean increment = nextCharExists
				&& source.charAt(index + 1) == '\n';
		String line = StringUtils.substring(source, position, index - position);

		// For "ab\r\ncd" at position 0, index is 2 and a '\n' follows, so the line is "ab" and
		// position moves to 4; a lone '\r' or '\n' advances by one.
		position = index + (increment ? 2 : 1);

		return line;
	}

	@Override
	public String readToEnd()
	{
		if (source == null)
			throwDisposed();

		String remaining = StringUtils.substring(source, position, length - position);
		position = length;

		return remaining;
	}

	static void throwDisposed()
	{
		throw new ObjectDisposedException("StringReader",
				"Cannot read from a closed StringReader");
	}
}
