package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.components.lib.engine.css.cssenum.PlaybackDirection;
import com.belvovio.signature.internal.components.lib.engine.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.components.lib.engine.css.holders.ValueEnum;

/**
 * Defines helper for converting PlaybackDirection keywords.
 */
class PlaybackDirectionConverter extends AbstractHandler 
{
	/**
	 * Order matters: position 0 "reverse" and 1 "forward" are the case labels fromKeyword uses.
	 */
	private static final KeywordTable KEYWORDS = new KeywordTable(
		 /* 0 */ "reverse",
		 /* 1 */ "forward");

	/**
	 * Creates a keyword by PlaybackDirection value.
	 * 
	 * @param direction
	 *            The PlaybackDirection value.
	 * @return The related keyword value.
	 */
	public String toKeyword(PlaybackDirection direction) 
	{
		// Values other than 0 and 1 throw.
		switch (direction.getValue())
		{
			case 0:
				return "reverse";
			case 1:
				return "forward";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Gets the value corresponding to the given keyword.
	 * 
	 * @return True if the keyword is known; unknown keywords throw.
	 */
	public boolean fromKeyword(String keyword, PlaybackDirection[] direction) 
	{
		// An unknown keyword throws, so tryGetValue never returns false for this converter.
		switch (KEYWORDS.indexOf(StringUtils.normalize(keyword))) 
		{
			case 0:
				direction[0] = PlaybackDirection.REVERSE;
				return true;
			case 1:
				direction[0] = PlaybackDirection.FORWARD;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean tryGetValue(String keyword, ValueEnum[] value)
	{
		// The array passed in must be created as PlaybackDirection[]; a ValueEnum[] fails the
		// cast.
		return fromKeyword(keyword, (PlaybackDirection[]) value);
	}

	@Override
	public String getKeyword(ValueEnum value)
	{
		return toKeyword((PlaybackDirection) value);
	}
}
