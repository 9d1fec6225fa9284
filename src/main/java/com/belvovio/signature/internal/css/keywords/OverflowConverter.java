package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.Overflow;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting overflow keywords.
 */
class OverflowConverter extends AbstractHandler
{
	/**
	 * Table order differs from toKeyword's numbering: position 0 is "auto" here, while value 0
	 * yields "visible" and value 3 yields "auto". The two switches must be edited separately.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "auto",
		 /* 1 */ "hidden",
		 /* 2 */ "scroll",
		 /* 3 */ "visible");

	/**
	 * Creates a keyword by Overflow value.
	 * 
	 * @param overflow
	 *            The Overflow value.
	 * @return The related keyword value.
	 */
	public String toKeyword(Overflow overflow) 
	{
		switch (overflow.getValue())
		{
			case 0:
				return "visible";
			case 1:
				return "hidden";
			case 2:
				return "scroll";
			case 3:
				return "auto";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, Overflow[] overflow)
	{
		// Switches on table position, not on Overflow values, so case 0 is AUTO. Unknown keywords
		// throw.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				overflow[0] = Overflow.AUTO;
				return true;
			case 1:
				overflow[0] = Overflow.HIDDEN;
				return true;
			case 2:
				overflow[0] = Overflow.SCROLL;
				return true;
			case 3:
				overflow[0] = Overflow.VISIBLE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The runtime array type must be Overflow[].
		return fromKeyword(keyword, (Overflow[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((Overflow) value);
	}
}
