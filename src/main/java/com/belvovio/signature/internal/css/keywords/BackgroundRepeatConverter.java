/*
 * Maps the four repeat keywords to and from ArrowStyle constants. parseKeyword and formatKeyword,
 * the AbstractHandler hooks, cast their BitFlags arguments and pass them to tryParseInto and
 * toKeyword. Parsing works by position in the keyword table, and formatting works by the
 * constant's getValue() number.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ArrowStyle;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class BackgroundRepeatConverter
	extends AbstractHandler
{

	/**
	 * Table order fixes the parse result: indexOf returning 1 for "repeat-x" selects REPEAT_X in
	 * tryParseInto.
	 */
	private static final KeywordTable keywords = new KeywordTable("repeat", "repeat-x", "repeat-y", "no-repeat");

	public String toKeyword(ArrowStyle value)
	{
		switch (value.getValue())
		{
			case 0:
				return "repeat-x";
			case 1:
				return "repeat-y";
			case 2:
				return "repeat";
			case 3:
				return "no-repeat";
			default:
				throw new ArgumentException2("value");
		}
	}

	/**
	 * Never returns false. A match writes one constant to items[0] and returns true, and any index
	 * outside 0–3 throws. items must have at least one slot.
	 */
	public boolean tryParseInto(String text, ArrowStyle[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = ArrowStyle.REPEAT;
				return true;
			case 1:
				items[0] = ArrowStyle.REPEAT_X;
				return true;
			case 2:
				items[0] = ArrowStyle.REPEAT_Y;
				return true;
			case 3:
				items[0] = ArrowStyle.NO_REPEAT;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	/**
	 * The cast checks the array's runtime component type, so a BitFlags[] that is not an
	 * ArrowStyle[] fails with ClassCastException before any lookup happens.
	 */
	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (ArrowStyle[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((ArrowStyle) value);
	}
}
