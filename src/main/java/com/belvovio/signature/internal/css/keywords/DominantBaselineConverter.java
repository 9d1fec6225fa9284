/*
 * Converts dominant-baseline values between their numeric enum form and lowercase keyword text,
 * with parseValue and formatValue casting the generic arguments and forwarding to parse and
 * format. Six keywords are handled, and the table's order must match the numbers in format's
 * switch.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.rendering.css.cssenum.DominantBaseline;
import com.belvovio.signature.internal.core.engine.rendering.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.engine.rendering.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class DominantBaselineConverter extends AbstractHandler
{
	/**
	 * Index order drives parse: "text-before-edge" is found at 1 and maps to TEXT_BEFORE_EDGE, and
	 * 1 is also the number format turns into that keyword.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		"before-edge",
		"text-before-edge",
		"central",
		"middle",	
		"hanging",
		"mathematical"

	);

	public String format(DominantBaseline value)
	{
		switch (value.getValue())
		{
			case 0:
				return "before-edge";

			case 1:
				return "text-before-edge";

			case 2:
				return "central";

			case 3:
				return "middle";

			case 4:
				return "hanging";

			case 5:
				return "mathematical";

			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean parse(String text, DominantBaseline[] value)
	{
		// Matching ignores case because the text is lowercased first; unmatched text throws from
		// default rather than returning false.
		switch (keywords.indexOf(StringUtils.toLowerCase(text)))
		{
			case 0:
				value[0] = DominantBaseline.BEFORE_EDGE;
				return true;

			case 1:
				value[0] = DominantBaseline.TEXT_BEFORE_EDGE;
				return true;

			case 2:
				value[0] = DominantBaseline.CENTRAL;
				return true;

			case 3:
				value[0] = DominantBaseline.MIDDLE;
				return true;

			case 4:
				value[0] = DominantBaseline.HANGING;
				return true;

			case 5:
				value[0] = DominantBaseline.MATHEMATICAL;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parseValue(String text, EnumValue[] values)
	{
		// Throws ClassCastException unless the array's runtime type is DominantBaseline[].
		return parse(text, (DominantBaseline[]) values);
	}

	@Override
	public String formatValue(EnumValue value)
	{
		return format((DominantBaseline) value);
	}
}
