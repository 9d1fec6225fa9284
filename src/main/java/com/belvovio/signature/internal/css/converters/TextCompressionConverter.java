/*
 * Converts text-compression keywords to TextCompression values and back. The keyword list and the
 * format codes share one order, so for each keyword its list index equals the code that format
 * switches on.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextCompression;

class TextCompressionConverter extends KeywordConverter<TextCompression>
{
	/**
	 * Positions 0 to 3 here line up with format's cases 0 to 3. Keep the two in step when adding
	 * entries.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"auto",
			"compress",
			"use-glyphs",
			"no-compress");

	@Override
	public String format(TextCompression value)
        {
		// A code above 3 or below 0 has no keyword and throws.
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "compress";
			case 2:
				return "use-glyphs";
			case 3:
				return "no-compress";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextCompression[] result)
        {
		// The input is lowercased before lookup, so "Use-Glyphs" gives index 2 and USE_GLYPHS. An
		// unmatched string returns false and result[0] is not written.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextCompression.AUTO;
				return true;
			case 1:
				result[0] = TextCompression.COMPRESS;
				return true;
			case 2:
				result[0] = TextCompression.USE_GLYPHS;
				return true;
			case 3:
				result[0] = TextCompression.NO_COMPRESS;
				return true;
			default:
				return false;
		}
        }
}
