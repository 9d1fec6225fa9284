/*
 * Translates the four ruby position keywords into Visibility constants and back. Parsing looks up
 * the text, after StringUtils.normalize, in the keyword table. Formatting switches on getValue()
 * and throws for numbers outside 0–3.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Visibility;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class RubyPositionConverter
	extends AbstractHandler
{

	/**
	 * Entries map in order to BEFORE, AFTER, INTER_CHARACTER and INLINE.
	 */
	private static final KeywordTable keywords = new KeywordTable("before", "after", "inter-character", "inline");

	public String toKeyword(Visibility value)
	{
		switch (value.getValue())
		{
			case 0:
				return "before";
			case 1:
				return "after";
			case 2:
				return "inter-character";
			case 3:
				return "inline";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Only indexes 0 to 3 succeed and anything else throws, so a caller reaching the return always
	 * gets true.
	 */
	public boolean tryParseInto(String text, Visibility[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Visibility.BEFORE;
				return true;
			case 1:
				items[0] = Visibility.AFTER;
				return true;
			case 2:
				items[0] = Visibility.INTER_CHARACTER;
				return true;
			case 3:
				items[0] = Visibility.INLINE;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Visibility[]) items);
	}

	/**
	 * Casting a BitFlags that is not a Visibility throws ClassCastException before toKeyword runs.
	 */
	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Visibility) value);
	}
}
