/*
 * Character token of type 2 that holds a fixed string, built from either a whole string or a
 * single char.
 */
package com.belvovio.signature.internal.c.a.s.internal.entities;

import com.belvovio.signature.internal.c.a.s.ms.System.CharHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class TextToken extends Token
{
	private final String data; public final String getData()
	{
		return this.data;
	}

	public TextToken(char data)
	{
		super(2);
		this.data = StringHelper.repeat(data, 1);
	}

	public TextToken(String data)
	{
		super(2);
		this.data = data;
	}

	public String toString()
	{
		return getData();
	}

	/**
	 * True only for one-char data equal to value, so 'a' matches 'a' but 'aa' does not.
	 */
	public final boolean matchesChar(char value)
	{
		return this.data.length() == 1 && CharHelper.areEqual(this.data.charAt(0), value);
	}

	/**
	 * True when every char is a tab, newline, form feed, carriage return or space; empty data also
	 * gives true.
	 */
	public final boolean isWhitespace()
	{
		for (int i = 0; i < this.data.length(); i++)
		{
			switch (this.data.charAt(i))
			{
				case '\t':
				case '\n':
				case '\f':
				case '\r':
				case ' ':
					break;
				default:
					return false;
			}
		}
		return true;
	}
}
