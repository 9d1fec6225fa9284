/*
 * Maps "none", "both", "horizontal" and "vertical" to Orientation constants and back. parseKeyword
 * and formatKeyword cast their BitFlags arguments and call the typed methods.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Orientation;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class TextCombineConverter
	extends AbstractHandler
{

	/**
	 * Index order gives NONE, BOTH, HORIZONTAL and VERTICAL.
	 */
	private static final KeywordTable keywords = new KeywordTable("none", "both", "horizontal", "vertical");

	public String toKeyword(Orientation value)
	{
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "both";
			case 2:
				return "horizontal";
			case 3:
				return "vertical";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Writes items[0] and returns true for indexes 0 to 3; any other index throws.
	 */
	public boolean tryParseInto(String text, Orientation[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = Orientation.NONE;
				return true;
			case 1:
				items[0] = Orientation.BOTH;
				return true;
			case 2:
				items[0] = Orientation.HORIZONTAL;
				return true;
			case 3:
				items[0] = Orientation.VERTICAL;
				return true;
			default:
				// Passes "value" as the argument name, the same name toKeyword uses for its
				// failure.
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (Orientation[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((Orientation) value);
	}
}
