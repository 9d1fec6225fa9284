/*
 * Converts text-align keywords to TextAlign values and back. Parsing uses an alphabetical keyword
 * list, and formatting uses a separate table keyed by the value's numeric code.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextAlign;

class TextAlignConverter2 extends KeywordConverter<TextAlign>
{
	/**
	 * Alphabetical positions are "center" 0, "justify" 1, "left" 2 and "right" 3, matching the
	 * cases in tryParse.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"center",
			"justify",
			"left",
			"right");

	@Override
	public String format(TextAlign value)
        {
		// Codes run left, right, center, justify, which is not the keyword-list order. Any other
		// code throws ArgumentException.
		switch (value.getValue())
		{
			case 0:
				return "left";
			case 1:
				return "right";
			case 2:
				return "center";
			case 3:
				return "justify";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextAlign[] result)
        {
		// "Left" lowercases to "left", which is index 2, giving LEFT. When there is no match, the
		// method returns false and result[0] is untouched.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextAlign.CENTER;
				return true;
			case 1:
				result[0] = TextAlign.JUSTIFY;
				return true;
			case 2:
				result[0] = TextAlign.LEFT;
				return true;
			case 3:
				result[0] = TextAlign.RIGHT;
				return true;
			default:
				return false;
		}
        }
}
