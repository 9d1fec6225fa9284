/*
 * Converts the seven speech rate keywords, the five fixed rates plus "faster" and "slower", to
 * UnitKind constants and back. The parsing method here is named tryParse. parseKeyword casts the
 * BitFlags array and calls it, and formatKeyword casts its argument and calls toKeyword.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.UnitKind;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class SpeechRateConverter
	extends AbstractHandler
{

	/**
	 * Seven entries; index 5 is "faster", which tryParse turns into FASTER.
	 */
	private static final KeywordTable keywords = new KeywordTable("x-slow", "slow", "medium", "fast", "x-fast", "faster", "slower");

	public String toKeyword(UnitKind value)
	{
		switch (value.getValue())
		{
			case 0:
				return "x-slow";
			case 1:
				return "slow";
			case 2:
				return "medium";
			case 3:
				return "fast";
			case 4:
				return "x-fast";
			case 5:
				return "faster";
			case 6:
				return "slower";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Writes the matched constant to result[0] and returns true. An index outside 0–6 throws, so
	 * false is never returned.
	 */
	public boolean tryParse(String text, UnitKind[] result)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				result[0] = UnitKind.X_SLOW;
				return true;
			case 1:
				result[0] = UnitKind.SLOW;
				return true;
			case 2:
				result[0] = UnitKind.MEDIUM;
				return true;
			case 3:
				result[0] = UnitKind.FAST;
				return true;
			case 4:
				result[0] = UnitKind.X_FAST;
				return true;
			case 5:
				result[0] = UnitKind.FASTER;
				return true;
			case 6:
				result[0] = UnitKind.SLOWER;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParse(text, (UnitKind[]) items);
	}

	/**
	 * Throws ClassCastException if value is not a UnitKind.
	 */
	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((UnitKind) value);
	}
}
