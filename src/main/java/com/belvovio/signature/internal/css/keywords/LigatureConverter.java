/*
 * Converts the ten ligature keywords to LigatureValue constants and back. formatValue turns the
 * numbers 0 to 9 into keywords in the same order as the lookup table, and parseValue lowercases
 * the text, finds its table position and stores LIGATURE_n in the first array slot. parse and
 * format adapt the EnumValue interface by casting, so any other enum type fails with
 * ClassCastException.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.engine.base.core.markup.enums.LigatureValue;
import com.belvovio.signature.internal.engine.base.core.markup.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.base.core.markup.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class LigatureConverter extends AbstractHandler
{
	private static final KeywordTable ligatureTokens = new KeywordTable("normal", "none", "common-ligatures", "no-common-ligatures", "discretionary-ligatures", "no-discretionary-ligatures", "historical-ligatures", "no-historical-ligatures", "contextual", "no-contextual");

	public String formatValue(LigatureValue value)
	{
		switch (value.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "none";
			case 2:
				return "common-ligatures";
			case 3:
				return "no-common-ligatures";
			case 4:
				return "discretionary-ligatures";
			case 5:
				return "no-discretionary-ligatures";
			case 6:
				return "historical-ligatures";
			case 7:
				return "no-historical-ligatures";
			case 8:
				return "contextual";
			case 9:
				return "no-contextual";
			default:
				// Values outside 0 to 9 throw ArgumentException2.
				throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String text, LigatureValue[] value)
	{
		// Case does not matter: "No-Contextual" becomes "no-contextual", the tenth entry, so case
		// 9 gives LIGATURE_9 and true. Text not in the table throws instead of returning false, so
		// every call that returns gives true.
		switch (ligatureTokens.tryFind(StringUtils.toLower(text)))
		{
			case 0:
				value[0] = LigatureValue.LIGATURE_0;
				return true;
			case 1:
				value[0] = LigatureValue.LIGATURE_1;
				return true;
			case 2:
				value[0] = LigatureValue.LIGATURE_2;
				return true;
			case 3:
				value[0] = LigatureValue.LIGATURE_3;
				return true;
			case 4:
				value[0] = LigatureValue.LIGATURE_4;
				return true;
			case 5:
				value[0] = LigatureValue.LIGATURE_5;
				return true;
			case 6:
				value[0] = LigatureValue.LIGATURE_6;
				return true;
			case 7:
				value[0] = LigatureValue.LIGATURE_7;
				return true;
			case 8:
				value[0] = LigatureValue.LIGATURE_8;
				return true;
			case 9:
				value[0] = LigatureValue.LIGATURE_9;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, EnumValue[] values)
	{
		return parseValue(text, (LigatureValue[]) values);
	}

	@Override
	public String format(EnumValue value)
	{
		return formatValue((LigatureValue) value);
	}
}
