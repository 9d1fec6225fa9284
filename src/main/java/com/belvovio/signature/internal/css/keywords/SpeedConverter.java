package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.Speed;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting Speed keywords.
 */
class SpeedConverter extends AbstractHandler
{
	/**
	 * Positions 0 to 2 ("slow", "normal", "fast") are the case labels fromKeyword switches on.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "slow",
		 /* 1 */ "normal",
		 /* 2 */ "fast");
		
	/**
	 * Creates a keyword by Speed value.
	 * 
	 * @param speed
	 *            The Speed value.
	 * @return The related keyword value.
	 */
	public String toKeyword(Speed speed)
	{
		// Only 0, 1 and 2 are accepted; anything else throws.
		switch (speed.getValue())
		{
			case 0:
				return "slow";
			case 1:
				return "normal";
			case 2:
				return "fast";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, Speed[] speed) 
	{
		// Unrecognised keywords throw, so this method either returns true or does not return.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword)))
		{
			case 0:
				speed[0] = Speed.SLOW;
				return true;
			case 1:
				speed[0] = Speed.NORMAL;
				return true;
			case 2:
				speed[0] = Speed.FAST;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The runtime array type must be Speed[] for this cast to succeed.
		return fromKeyword(keyword, (Speed[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((Speed) value);
	}
}
