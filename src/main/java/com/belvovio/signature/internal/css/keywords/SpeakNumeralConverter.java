/*
 * Converts "continuous" and "digits" to NumeralMode constants and back. The BitFlags handler
 * methods cast their arguments and pass the call on to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.core.markup.css.cssenum.NumeralMode;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class SpeakNumeralConverter
	extends AbstractHandler
{

	/**
	 * "continuous" is index 0, so tryParseInto yields CONTINUOUS for it and DIGITS for index 1.
	 */
	private static final KeywordTable keywords = new KeywordTable("continuous", "digits");

	/**
	 * Value 0 formats as "digits" and value 1 as "continuous". Any other value throws
	 * ArgumentException2.
	 */
	public String toKeyword(NumeralMode value)
	{
		switch (value.getValue())
		{
			case 0:
				return "digits";
			case 1:
				return "continuous";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Returns true after writing items[0]. Unmatched indexes throw instead of returning false.
	 */
	public boolean tryParseInto(String text, NumeralMode[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = NumeralMode.CONTINUOUS;
				return true;
			case 1:
				items[0] = NumeralMode.DIGITS;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (NumeralMode[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((NumeralMode) value);
	}
}
