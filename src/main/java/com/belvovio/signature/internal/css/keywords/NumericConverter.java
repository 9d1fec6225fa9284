/*
 * Converts the nine numeric-variant keywords to BorderStyle3 constants and back. formatValue maps
 * the numbers 0 to 8 to keywords listed in the same order as the lookup table, and parseValue
 * reverses this by lowercasing the text and storing NONE_n for table position n. The EnumValue
 * overrides cast their arguments and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.BorderStyle3;
import com.belvovio.signature.internal.engine.base.core.markup.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.base.core.markup.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class NumericConverter extends AbstractHandler
{
	private static final KeywordTable numericTokens = new KeywordTable("normal", "lining-nums", "oldstyle-nums", "proportional-nums", "tabular-nums", "diagonal-fractions", "stacked-fractions", "ordinal", "slashed-zero");

	public String formatValue(BorderStyle3 value)
	{
		switch (value.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "lining-nums";
			case 2:
				return "oldstyle-nums";
			case 3:
				return "proportional-nums";
			case 4:
				return "tabular-nums";
			case 5:
				return "diagonal-fractions";
			case 6:
				return "stacked-fractions";
			case 7:
				return "ordinal";
			case 8:
				return "slashed-zero";
			default:
				// Values above 8 or below 0 throw ArgumentException2 naming value.
				throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String text, BorderStyle3[] value)
	{
		// For example, "Slashed-Zero" lowercases to "slashed-zero", position 8, so value[0]
		// becomes NONE_8. The caller's array needs one slot, and unknown text throws instead of
		// returning false.
		switch (numericTokens.tryFind(StringUtils.toLower(text)))
		{
			case 0:
				value[0] = BorderStyle3.NONE_0;
				return true;
			case 1:
				value[0] = BorderStyle3.NONE_1;
				return true;
			case 2:
				value[0] = BorderStyle3.NONE_2;
				return true;
			case 3:
				value[0] = BorderStyle3.NONE_3;
				return true;
			case 4:
				value[0] = BorderStyle3.NONE_4;
				return true;
			case 5:
				value[0] = BorderStyle3.NONE_5;
				return true;
			case 6:
				value[0] = BorderStyle3.NONE_6;
				return true;
			case 7:
				value[0] = BorderStyle3.NONE_7;
				return true;
			case 8:
				value[0] = BorderStyle3.NONE_8;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, EnumValue[] values)
	{
		return parseValue(text, (BorderStyle3[]) values);
	}

	@Override
	public String format(EnumValue value)
	{
		return formatValue((BorderStyle3) value);
	}
}
