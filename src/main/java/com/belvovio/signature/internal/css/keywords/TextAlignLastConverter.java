/*
 * Converts "auto", "start", "end" and "none" to BlendMode2 constants and back. The BitFlags
 * handler methods cast their arguments and pass the call on to the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BlendMode2;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextAlignLastConverter
	extends AbstractHandler
{

	/**
	 * Indexes 0 to 3 select AUTO, START, END and NONE.
	 */
	private static final KeywordTable keywords = new KeywordTable("auto", "start", "end", "none");

	/**
	 * Switches on getValue(): 2 gives "end", and values outside 0–3 throw.
	 */
	public String toKeyword(BlendMode2 value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "start";
			case 2:
				return "end";
			case 3:
				return "none";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Returns true or throws. A match leaves its constant in items[0], so the array needs at least
	 * one element.
	 */
	public boolean tryParseInto(String text, BlendMode2[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = BlendMode2.AUTO;
				return true;
			case 1:
				items[0] = BlendMode2.START;
				return true;
			case 2:
				items[0] = BlendMode2.END;
				return true;
			case 3:
				items[0] = BlendMode2.NONE;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (BlendMode2[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((BlendMode2) value);
	}
}
