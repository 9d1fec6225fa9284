package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Direction3;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting WordBreak keywords.
 */
class WordBreakConverter extends AbstractHandler
{
	/**
	 * "normal" at position 0 becomes Direction3.DIR_0 and "break-word" at 1 becomes
	 * Direction3.DIR_1 in fromKeyword.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "normal",
		 /* 1 */ "break-word");
		
	/**
	 * Creates a keyword by WordBreak value.
	 * 
	 * @param wordBreak
	 *            The WordBreak value.
	 * @return The related keyword value.
	 */
	public String toKeyword(Direction3 wordBreak)
	{
		// Values other than 0 and 1 throw.
		switch (wordBreak.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "break-word";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, Direction3[] wordBreak) 
	{
		// Unknown keywords throw instead of returning false.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				wordBreak[0] = Direction3.DIR_0;
				return true;
			case 1:
				wordBreak[0] = Direction3.DIR_1;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The array must be a Direction3[] at runtime for this cast.
		return fromKeyword(keyword, (Direction3[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((Direction3) value);
	}
}
