/*
 * Converts text-underline-position keywords to TextUnderlinePosition values and back. The keyword
 * list and the format codes agree for over and under but swap left and right, so each method keeps
 * its own mapping.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextUnderlinePosition;

class TextUnderlinePositionConverter extends KeywordConverter<TextUnderlinePosition>
{
	/**
	 * The order is over 0, under 1, left 2, right 3. tryParse's cases read these positions.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"over",
			"under",
			"left",
			"right");

	@Override
	public String format(TextUnderlinePosition value)
        {
		// Code 2 formats as "right" and code 3 as "left", the reverse of their keyword indices.
		// Codes outside 0 to 3 throw.
		switch (value.getValue())
		{
			case 0:
				return "over";
			case 1:
				return "under";
			case 2:
				return "right";
			case 3:
				return "left";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextUnderlinePosition[] result)
        {
		// "Left" lowercases to index 2, giving LEFT. No match returns false, and result[0] is only
		// assigned on success.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextUnderlinePosition.OVER;
				return true;
			case 1:
				result[0] = TextUnderlinePosition.UNDER;
				return true;
			case 2:
				result[0] = TextUnderlinePosition.LEFT;
				return true;
			case 3:
				result[0] = TextUnderlinePosition.RIGHT;
				return true;
			default:
				return false;
		}
        }
}
