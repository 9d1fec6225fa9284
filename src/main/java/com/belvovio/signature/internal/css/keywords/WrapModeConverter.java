/*
 * Converts "once" and "always" to WrapMode constants and back. The BitFlags-typed handler methods
 * cast their arguments and pass the call on to toKeyword and tryParseInto.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.WrapMode;
import com.belvovio.signature.internal.engine.core.markup.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.holders.BitFlags;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class WrapModeConverter
	extends AbstractHandler
{

	/**
	 * Index 0 parses to ONCE and index 1 to ALWAYS.
	 */
	private static final KeywordTable keywords = new KeywordTable("once", "always");

	/**
	 * Value 0 formats as "once" and 1 as "always"; anything else throws.
	 */
	public String toKeyword(WrapMode value)
	{
		switch (value.getValue())
		{
			case 0:
				return "once";
			case 1:
				return "always";
			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean tryParseInto(String text, WrapMode[] items)
	{
		switch (keywords.indexOf(StringUtils.normalize(text)))
		{
			case 0:
				items[0] = WrapMode.ONCE;
				return true;
			case 1:
				items[0] = WrapMode.ALWAYS;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	/**
	 * Throws ClassCastException unless items is a WrapMode[]. A match then lands in items[0].
	 */
	@Override
	public boolean parseKeyword(String text, BitFlags[] items)
	{
		return tryParseInto(text, (WrapMode[]) items);
	}

	@Override
	public String formatKeyword(BitFlags value)
	{
		return toKeyword((WrapMode) value);
	}
}
