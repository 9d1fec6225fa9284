/*
 * Translates five punctuation-speaking keywords to Overflow constants and back. Parsing passes the
 * text through StringUtils.normalize and uses its index in the keyword table. Formatting switches
 * on getValue(). Both throw ArgumentException2 for anything outside the five known cases.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Overflow;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class SpeakPunctuationConverter
	extends AbstractHandler
{

	/**
	 * Index order drives parsing: "literal-punctuation" at index 3 becomes LITERAL_PUNCTUATION.
	 */
	private static final KeywordTable keywords = new KeywordTable("normal", "spell-out", "digits", "literal-punctuation", "no-punctuation");

	/**
	 * Covers values 0 to 4; for example, 4 returns "no-punctuation".
	 */
	public String toKeyword(Overflow value)
	{
		switch (value.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "spell-out";
			case 2:
				return "digits";
			case 3:
				return "literal-punctuation";
			case 4:
				return "no-punctuation";
			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean tryParseInto(String text, Overflow[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Overflow.NORMAL;
				return true;
			case 1:
				items[0] = Overflow.SPELL_OUT;
				return true;
			case 2:
				items[0] = Overflow.DIGITS;
				return true;
			case 3:
				items[0] = Overflow.LITERAL_PUNCTUATION;
				return true;
			case 4:
				items[0] = Overflow.NO_PUNCTUATION;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	/**
	 * The cast fails with ClassCastException unless items really is an Overflow[].
	 */
	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Overflow[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Overflow) value);
	}
}
