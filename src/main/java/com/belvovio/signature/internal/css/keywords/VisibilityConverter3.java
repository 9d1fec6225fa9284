/*
 * Converts visibility values between their numeric form and the keywords show and hide, with
 * parseValue and formatValue casting and delegating to parse and format.
 */
package com.belvovio.signature.internal.css.keywords;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.engine.rendering.css.cssenum.Visibility;
import com.belvovio.signature.internal.core.engine.rendering.css.exceptions.ArgumentException2;
import com.belvovio.signature.internal.core.engine.rendering.css.holders.EnumValue;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;

class VisibilityConverter3 extends AbstractHandler
{
	// Keyword order differs from the value order (show = 0, hide = 1)
	private static final KeywordTable keywords = new KeywordTable(
		"hide",
		"show"
	);

	public String format(Visibility value)
	{
		// Format switches on the numeric value, not the table, so 0 gives "show" even though
		// "show" sits at table index 1.
		switch (value.getValue())
		{
			case 0:
				return "show";

			case 1:
				return "hide";

			default:
				throw new ArgumentException2("value");
		}
	}

	public boolean parse(String text, Visibility[] value)
	{
		// Cases here follow the table's positions: "Hide" lowercases to index 0 and yields HIDE;
		// any other text throws.
		switch (keywords.indexOf(StringUtils.toLowerCase(text)))
		{
			case 0:
				value[0] = Visibility.HIDE;
				return true;

			case 1:
				value[0] = Visibility.SHOW;
				return true;

			default:
				throw new ArgumentException2("value");
		}
	}

	@Override
	public boolean parseValue(String text, EnumValue[] values)
	{
		return parse(text, (Visibility[]) values);
	}

	@Override
	public String formatValue(EnumValue value)
	{
		return format((Visibility) value);
	}
}
