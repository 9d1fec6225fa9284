/*
 * Converts the keywords "code" and "none" to and from Cursor constants, with the BitFlags-typed
 * handler methods casting and passing the work to the typed pair.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Cursor;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class CodeSpeakConverter
	extends AbstractHandler
{

	/**
	 * Index 0 parses to CODE and index 1 to NONE.
	 */
	private static final KeywordTable keywords = new KeywordTable("code", "none");

	public String toKeyword(Cursor value)
	{
		switch (value.getValue())
		{
			case 0:
				return "code";
			case 1:
				return "none";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Stores the match in items[0] and returns true. Text whose index is neither 0 nor 1 throws
	 * rather than returning false.
	 */
	public boolean tryParseInto(String text, Cursor[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Cursor.CODE;
				return true;
			case 1:
				items[0] = Cursor.NONE;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Cursor[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Cursor) value);
	}
}
