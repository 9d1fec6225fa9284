/*
 * Converts five volume keywords, from "x-weak" to "x-strong", to Justification constants and back.
 * Parsing passes the text through StringUtils.normalize and selects a constant by its keyword
 * table index. Formatting selects a keyword by getValue(). Every unmatched case throws
 * ArgumentException2.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Justification;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VolumeConverter
	extends AbstractHandler
{

	/**
	 * The middle entry, "medium", is index 2 and parses to MEDIUM.
	 */
	private static final KeywordTable keywords = new KeywordTable("x-weak", "weak", "medium", "strong", "x-strong");

	public String toKeyword(Justification value)
	{
		switch (value.getValue())
		{
			case 0:
				return "x-weak";
			case 1:
				return "weak";
			case 2:
				return "medium";
			case 3:
				return "strong";
			case 4:
				return "x-strong";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Never returns false. items must have a first slot to receive the constant.
	 */
	public boolean tryParseInto(String text, Justification[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Justification.X_WEAK;
				return true;
			case 1:
				items[0] = Justification.WEAK;
				return true;
			case 2:
				items[0] = Justification.MEDIUM;
				return true;
			case 3:
				items[0] = Justification.STRONG;
				return true;
			case 4:
				items[0] = Justification.X_STRONG;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Justification[]) items);
	}

	/**
	 * The cast throws ClassCastException when value is not a Justification.
	 */
	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Justification) value);
	}
}
