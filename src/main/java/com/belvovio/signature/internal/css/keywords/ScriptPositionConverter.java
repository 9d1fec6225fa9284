/*
 * Converts the keywords normal, sub and super to Alignment constants and back; formatValue and
 * parseValue use the same 0, 1, 2 order, and the EnumValue overrides cast and delegate.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.cssenum.Alignment;
import com.belvovio.signature.internal.engine.base.core.markup.exceptions.ArgumentException2;
import com.belvovio.signature.internal.engine.base.core.markup.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class ScriptPositionConverter extends AbstractHandler
{
	private static final KeywordTable scriptTokens = new KeywordTable("normal", "sub", "super");

	public String formatValue(Alignment value)
	{
		switch (value.getValue())
		{
			case 0:
				return "normal";
			case 1:
				return "sub";
			case 2:
				return "super";
			default:
				// Values other than 0, 1 or 2 throw ArgumentException2.
				throw new ArgumentException2("value");
		}
	}

	public boolean parseValue(String text, Alignment[] value)
	{
		// "SUPER" lowercases to "super", position 2, which sets ALIGN_2; any other word throws
		// ArgumentException2 instead of returning false.
		switch (scriptTokens.tryFind(StringUtils.toLower(text)))
		{
			case 0:
				value[0] = Alignment.ALIGN_0;
				return true;
			case 1:
				value[0] = Alignment.ALIGN_1;
				return true;
			case 2:
				value[0] = Alignment.ALIGN_2;
				return true;
			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parse(String text, EnumValue[] values)
	{
		return parseValue(text, (Alignment[]) values);
	}

	@Override
	public String format(EnumValue value)
	{
		return formatValue((Alignment) value);
	}
}
