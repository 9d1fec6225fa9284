/*
 * Forward-only cursor over a string for simple parsing. Null input becomes an empty string, the
 * position starts at 0 and moves one character at a time up to the length, and substring extracts
 * a validated range.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class StringCursor
{
	private final String text;
	private int position;

	public StringCursor(String text)
	{
		this.text = StringHelper.nullToEmpty(text);
		this.position = 0;
	}

	public final boolean isEmpty()
	{
		return StringHelper.isNullOrEmpty(this.text);
	}

	public final boolean isEnd()
	{
		// The position never exceeds the length, because advance stops at the end.
		return this.position >= this.text.length();
	}

	public final int getPosition()
	{
		return this.position;
	}

	public final char current()
	{
		// Callers must check isEnd first; at the end, charAt throws
		// StringIndexOutOfBoundsException.
		return this.text.charAt(this.position);
	}

	public final void skipWhitespace()
	{
		while (!this.isEnd() && CharHelper.isWhiteSpace(this.current()))
		{
			this.advance();
		}
	}

	public final void advance()
	{
		if (!this.isEnd())
		{
			this.position += 1;
		}
	}

	public final void skipTo(char ch)
	{
		this.skipUntil(ch, true);
	}

	private void skipUntil(char ch, boolean inclusive)
	{
		while (!this.isEnd() && this.current() != ch)
		{
			this.advance();
		}
	}

	public final String substring(int startPosition, int endPosition)
	{
		// Requires 0 <= start < end <= length, so empty ranges are rejected: (2, 2) throws with
		// "start". The length passed on is end minus start, so (1, 4) yields three characters.
		if (startPosition < 0 || startPosition >= endPosition)
		{
			throw new ArgumentException("start");
		}

		if (endPosition > this.text.length())
		{
			throw new ArgumentException("end");
		}

		return StringHelper.substring(this.text, startPosition, endPosition - startPosition);
	}
}
