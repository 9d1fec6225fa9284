package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.Cursor;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting Cursor keywords.
 */
class CursorKeywordConverter extends AbstractHandler
{
	/**
	 * Table position is the case label in fromKeyword: "crop" is 0, "cross" 1, "none" 2.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "crop",
		 /* 1 */ "cross",
		 /* 2 */ "none");
	
	/**
	 * Creates a keyword by Cursor value.
	 *
	 * @param cursor
	 *            The Cursor value.
	 * @return The related keyword value.
	 */
	public String toKeyword(Cursor cursor)
	{
		switch (cursor.getValue())
		{
			case 0:
				return "crop";
			case 1:
				return "cross";
			case 2:
				return "none";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 *
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, Cursor[] cursor) 
	{
		// Unknown keywords throw instead of returning false; on success only element 0 of the
		// array is set.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				cursor[0] = Cursor.CROP;
				return true;
			case 1:
				cursor[0] = Cursor.CROSS;
				return true;
			case 2:
				cursor[0] = Cursor.NONE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// Requires an array whose runtime type is Cursor[], otherwise the cast throws
		// ClassCastException.
		return fromKeyword(keyword, (Cursor[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((Cursor) value);
	}
}
