/*
 * Wraps a char array as a CharSeq by keeping the array itself, so later writes to that array show
 * through length10, charAt and toString.
 */
package com.belvovio.signature.internal.rendering7;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Character sequence backed by a char[] buffer
 */
public class CharArrayText implements CharSeq
{
	private char[] chars;

	public CharArrayText(char[] chars)
	{
		this.chars = chars;
	}

	@Override
	public final int length10()
	{
		return chars.length;
	}

	@Override
	public final char charAt(int index)
	{
		// An index outside 0 to length10() - 1 throws ArrayIndexOutOfBoundsException from the
		// array access.
		return chars[index];
	}

	@Override
	public String toString()
	{
		return StringHelper.fromChars(chars);
	}
}
