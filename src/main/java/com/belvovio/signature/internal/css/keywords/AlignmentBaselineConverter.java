/*
 * Converts alignment-baseline values between their numeric enum form and lowercase keyword text;
 * the generic parseValue and formatValue calls cast their arguments and forward to parse and
 * format. Keyword positions in the table must match the numbers that format switches on, so the
 * table and both switches have to change together.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.rendering.css.cssenum.AlignmentBaseline;
import com.belvovio.signature.internal.core.engine.rendering.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.engine.rendering.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class AlignmentBaselineConverter extends AbstractHandler
{
	private static final KeywordTable keywords = new KeywordTable(
		"central",
		"middle",
		"after-edge",
		"text-after-edge",	
		"ideographic",
		"alphabetic",
		"hanging",
		"mathematical"

	);

	public String format(AlignmentBaseline value)
	{
		// Any value whose number lies outside 0 to 7 throws instead of producing text.
		switch (value.getValue())
		{
			case 0:
				return "central";

			case 1:
				return "middle";

			case 2:
				return "after-edge";

			case 3:
				return "text-after-edge";

			case 4:
				return "ideographic";

			case 5:
				return "alphabetic";

			case 6:
				return "hanging";

			case 7:
				return "mathematical";

			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean parse(String text, AlignmentBaseline[] value)
	{
		// Lowercasing first lets "Middle" match index 1; every match returns true, while text
		// outside the table reaches default and throws rather than returning false.
		switch (keywords.indexOf(StringUtils.toLowerCase(text)))
		{
			case 0:
				value[0] = AlignmentBaseline.CENTRAL;
				return true;

			case 1:
				value[0] = AlignmentBaseline.MIDDLE;
				return true;

			case 2:
				value[0] = AlignmentBaseline.AFTER_EDGE;
				return true;

			case 3:
				value[0] = AlignmentBaseline.TEXT_AFTER_EDGE;
				return true;

			case 4:
				value[0] = AlignmentBaseline.IDEOGRAPHIC;
				return true;

			case 5:
				value[0] = AlignmentBaseline.ALPHABETIC;
				return true;

			case 6:
				value[0] = AlignmentBaseline.HANGING;
				return true;

			case 7:
				value[0] = AlignmentBaseline.MATHEMATICAL;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parseValue(String text, EnumValue[] values)
	{
		// The cast throws ClassCastException unless the array was created as an AlignmentBaseline
		// array; parse writes only element 0.
		return parse(text, (AlignmentBaseline[]) values);
	}

	@Override
	public String formatValue(EnumValue value)
	{
		return format((AlignmentBaseline) value);
	}
}
