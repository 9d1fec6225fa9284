package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cache2.OptionEnum;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting Orientation keywords.
 */
class OrientationConverter extends AbstractHandler
{
	/**
	 * "portrait" at position 0 maps to OptionEnum.ZERO and "landscape" at 1 to OptionEnum.ONE in
	 * fromKeyword.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "portrait",
		 /* 1 */ "landscape");
	
	/**
	 * Creates a keyword by Orientation value.
	 * 
	 * @param orientation
	 *            The Orientation value.
	 * @return The related keyword value.
	 */
	public String toKeyword(OptionEnum orientation)
	{
		// Only values 0 and 1 have keywords; anything else throws.
		switch (orientation.getValue())
		{
			case 0:
				return "portrait";
			case 1:
				return "landscape";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, OptionEnum[] orientation) 
	{
		// An unknown keyword throws rather than returning false.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				orientation[0] = OptionEnum.ZERO;
				return true;
			case 1:
				orientation[0] = OptionEnum.ONE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// Needs an array created as OptionEnum[]; a ValueEnum[] fails the cast.
		return fromKeyword(keyword, (OptionEnum[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((OptionEnum) value);
	}
}
