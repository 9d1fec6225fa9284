/*
 * Converts text-size-adjust keywords to TextSizeAdjust values and back. The keyword list order,
 * auto, font-size, text-size, max-size, matches the format codes, so index and code agree for
 * every keyword.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextSizeAdjust;

class TextSizeAdjustConverter extends KeywordConverter<TextSizeAdjust>
{
	/**
	 * Indices 0 to 3 here are the same numbers that format switches on and that tryParse's cases
	 * read.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"auto",
			"font-size",
			"text-size",
			"max-size");

	@Override
	public String format(TextSizeAdjust value)
        {
		// Codes 0 to 3 return the keyword at the same position. Any other code throws
		// ArgumentException.
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "font-size";
			case 2:
				return "text-size";
			case 3:
				return "max-size";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextSizeAdjust[] result)
        {
		// "MAX-SIZE" is lowercased and found at index 3, giving MAX_SIZE. Unknown text returns
		// false and result[0] keeps whatever the caller put there.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextSizeAdjust.AUTO;
				return true;
			case 1:
				result[0] = TextSizeAdjust.FONT_SIZE;
				return true;
			case 2:
				result[0] = TextSizeAdjust.TEXT_SIZE;
				return true;
			case 3:
				result[0] = TextSizeAdjust.MAX_SIZE;
				return true;
			default:
				return false;
		}
        }
}
