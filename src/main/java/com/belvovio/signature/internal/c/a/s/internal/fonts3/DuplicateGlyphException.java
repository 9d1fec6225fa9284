package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

class DuplicateGlyphException extends FontFormatException5
{
	/**
	 Initializes new instance of <see cref="T:DuplicateGlyphException"/>
	 @param pair The glyph code.
	 @param name The list name.
	 @param ex The inner exception.
	 */
	public DuplicateGlyphException(Token pair, String name, com.belvovio.signature.internal.c.a.s.exceptions.Exception ex)
	{
		// The message names the duplicate glyph and the list, and ex is kept as the cause.
		super(buildMessage(pair, name), ex);
	}

	private static String buildMessage(Token pair, String name)
	{
		// {0} is the token's toString and {1} the list name.
		return StringHelper.format("Glyph with ID = {0} already exists in {1} list",
				new Object[] {pair.toString(), name});
	}
}
