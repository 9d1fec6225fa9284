/*
 * Converts font-size keywords from xx-small to xxx-large to ListStyle values and back. formatValue
 * maps the numbers 0 to 7 to keywords. parseValue lowercases the text, looks it up in the keyword
 * table and writes the matching constant. The generic parse and format methods cast their
 * arguments and forward them.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.ListStyle;
import com.belvovio.signature.internal.engine.base.core.markup.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.base.core.markup.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

public class FontSizeConverter2 extends AbstractHandler
{
	private static final KeywordTable sizeTokens = new KeywordTable("xx-small", "x-small", "small", "medium", "large", "x-large", "xx-large", "xxx-large");

	public String formatValue(ListStyle value)
	{
		switch (value.getValue())
		{
			case 0:
				return "xx-small";
			case 1:
				return "x-small";
			case 2:
				return "small";
			case 3:
				return "medium";
			case 4:
				return "large";
			case 5:
				return "x-large";
			case 6:
				return "xx-large";
			case 7:
				return "xxx-large";
			default:
				// Any value outside 0 to 7 throws ArgumentException2.
				throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String value, ListStyle[] keyword)
	{
		// The cases follow the table's order: "Large" lowercases to "large", position 4, so
		// keyword[0] becomes LIST_4. The array needs at least one slot, and an unknown word throws
		// instead of returning false.
		switch (sizeTokens.tryFind(StringUtils.toLower(value)))
		{
			case 0:
				keyword[0] = ListStyle.LIST_0;
				return true;
			case 1:
				keyword[0] = ListStyle.LIST_1;
				return true;
			case 2:
				keyword[0] = ListStyle.LIST_2;
				return true;
			case 3:
				keyword[0] = ListStyle.LIST_3;
				return true;
			case 4:
				keyword[0] = ListStyle.LIST_4;
				return true;
			case 5:
				keyword[0] = ListStyle.LIST_5;
				return true;
			case 6:
				keyword[0] = ListStyle.LIST_6;
				return true;
			case 7:
				keyword[0] = ListStyle.LIST_7;
				return true;
			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parse(String value, EnumValue[] keywords)
	{
		return parseValue(value, (ListStyle[]) keywords);
	}

	@Override
	public String format(EnumValue value)
	{
		return formatValue((ListStyle) value);
	}
}
