/*
 * Converts relative-baseline values between their numeric enum form and the lowercase keywords
 * below, level, above, higher and lower, with parseValue and formatValue casting and delegating to
 * parse and format.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.rendering.css.cssenum.RelativeBaseline;
import com.belvovio.signature.internal.core.engine.rendering.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.engine.rendering.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class RelativeBaselineConverter extends AbstractHandler
{
	/**
	 * Table order equals the case order in both methods; inserting a keyword mid-list would shift
	 * every later index.
	 */
	private static final KeywordTable keywords = new KeywordTable(
		"below",
		"level",
		"above",
		"higher",	
		"lower"

	);

	public String format(RelativeBaseline value)
	{
		switch (value.getValue())
		{
			case 0:
				return "below";

			case 1:
				return "level";

			case 2:
				return "above";

			case 3:
				return "higher";

			case 4:
				return "lower";

			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean parse(String text, RelativeBaseline[] value)
	{
		// Lowercasing makes "ABOVE" hit index 2 and yield ABOVE; any unmatched text throws an
		// ArgumentException2 naming "token" rather than returning false.
		switch (keywords.indexOf(StringUtils.toLowerCase(text)))
		{
			case 0:
				value[0] = RelativeBaseline.BELOW;
				return true;

			case 1:
				value[0] = RelativeBaseline.LEVEL;
				return true;

			case 2:
				value[0] = RelativeBaseline.ABOVE;
				return true;

			case 3:
				value[0] = RelativeBaseline.HIGHER;
				return true;

			case 4:
				value[0] = RelativeBaseline.LOWER;
				return true;

			default:
				throw new ArgumentException2("token");
		}
	}

	@Override
	public boolean parseValue(String text, EnumValue[] values)
	{
		// Requires a RelativeBaseline[] at runtime, otherwise the cast throws.
		return parse(text, (RelativeBaseline[]) values);
	}

	@Override
	public String formatValue(EnumValue value)
	{
		return format((RelativeBaseline) value);
	}
}
