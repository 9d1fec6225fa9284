/*
 * Converts text-decoration-line keywords to TextDecorationLine values and back, one keyword at a
 * time. The format codes are 0 and single bits, while the keyword list indices run from 0 to 4, so
 * the two sides use different numbering.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextDecorationLine;

class TextDecorationLineConverter extends KeywordConverter<TextDecorationLine>
{
	/**
	 * Keyword indices are 0 to 4 here, but the matching format codes are 0, 1, 2, 4 and 8.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"none",
			"underline",
			"overline",
			"line-through",
			"blink");

	@Override
	public String format(TextDecorationLine value)
        {
		// Index 3 ("line-through") corresponds to code 4, and index 4 ("blink") to code 8. A
		// combined value such as 3 (1 for underline plus 2 for overline) matches no case and
		// throws.
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "underline";
			case 2:
				return "overline";
			case 4:
				return "line-through";
			case 8:
				return "blink";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextDecorationLine[] result)
        {
		// Each successful match sets exactly one constant. Anything not found returns false and
		// leaves result[0] unchanged.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextDecorationLine.NONE;
				return true;
			case 1:
				result[0] = TextDecorationLine.UNDERLINE;
				return true;
			case 2:
				result[0] = TextDecorationLine.OVERLINE;
				return true;
			case 3:
				result[0] = TextDecorationLine.LINE_THROUGH;
				return true;
			case 4:
				result[0] = TextDecorationLine.BLINK;
				return true;
			default:
				return false;
		}
        }
}
