/*
 * Maps "none", "normal" and "spell-out" to Anchor constants and back. Callers going through
 * AbstractHandler use parseKeyword and formatKeyword, which cast and pass the call on to the typed
 * methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Anchor;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class SpeakMathConverter
	extends AbstractHandler
{

	/**
	 * Positions 0, 1 and 2 select NONE, NORMAL and SPELL_OUT.
	 */
	private static final KeywordTable keywords = new KeywordTable("none", "normal", "spell-out");

	/**
	 * For example, a value of 2 returns "spell-out". Any number other than 0, 1 or 2 throws
	 * ArgumentException2 naming "value".
	 */
	public String toKeyword(Anchor value)
	{
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "normal";
			case 2:
				return "spell-out";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * items is a one-slot out-parameter, so an empty array fails with
	 * ArrayIndexOutOfBoundsException once a keyword matches.
	 */
	public boolean tryParseInto(String text, Anchor[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Anchor.NONE;
				return true;
			case 1:
				items[0] = Anchor.NORMAL;
				return true;
			case 2:
				items[0] = Anchor.SPELL_OUT;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Anchor[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Anchor) value);
	}
}
