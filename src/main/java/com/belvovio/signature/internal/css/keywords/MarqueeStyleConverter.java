package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.MarqueeStyle;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting MarqueeStyle keywords.
 */
class MarqueeStyleConverter extends AbstractHandler
{
	/**
	 * Positions 0 to 3 are fromKeyword's case labels; toKeyword lists the same keywords in the
	 * same order for values 0 to 3.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "scrollbar",
		 /* 1 */ "panner",
		 /* 2 */ "move",
		 /* 3 */ "marquee");
		
	/**
	 * Creates a keyword by MarqueeStyle value.
	 * 
	 * @param marqueeStyle
	 *            The MarqueeStyle value.
	 * @return The related keyword value.
	 */
	public String toKeyword(MarqueeStyle marqueeStyle)
	{
		switch (marqueeStyle.getValue())
		{
			case 0:
				return "scrollbar";
			case 1:
				return "panner";
			case 2:
				return "move";
			case 3:
				return "marquee";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, MarqueeStyle[] marqueeStyle) 
	{
		// An unmatched keyword throws; on success only element 0 of the array is set.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				marqueeStyle[0] = MarqueeStyle.SCROLLBAR;
				return true;
			case 1:
				marqueeStyle[0] = MarqueeStyle.PANNER;
				return true;
			case 2:
				marqueeStyle[0] = MarqueeStyle.MOVE;
				return true;
			case 3:
				marqueeStyle[0] = MarqueeStyle.MARQUEE;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The caller must pass an array whose runtime type is MarqueeStyle[], otherwise
		// ClassCastException.
		return fromKeyword(keyword, (MarqueeStyle[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		// A null value fails inside toKeyword with a NullPointerException.
		return toKeyword((MarqueeStyle) value);
	}
}
