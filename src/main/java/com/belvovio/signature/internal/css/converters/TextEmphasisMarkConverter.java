/*
 * Converts text-emphasis-style keywords to TextEmphasisMark values and back. tryParse lowercases
 * the text and switches on its index in an alphabetical list of eight keywords. format switches on
 * getValue() codes that run in a different order. The two tables are independent and stateless.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextEmphasisMark;

class TextEmphasisMarkConverter extends KeywordConverter<TextEmphasisMark>
{
	/**
	 * Alphabetical order puts "circle" at index 0 and "triangle" at index 7. tryParse's eight
	 * cases follow these positions.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"circle",
			"dot",
			"double-circle",
			"filled",
			"none",
			"open",
			"sesame",
			"triangle");

	@Override
	public String format(TextEmphasisMark value)
        {
		// Codes run none, filled, open, dot, circle, double-circle, triangle, sesame. Code 4
		// therefore formats as "circle", while "circle" is keyword index 0. Codes outside 0 to 7
		// throw.
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "filled";
			case 2:
				return "open";
			case 3:
				return "dot";
			case 4:
				return "circle";
			case 5:
				return "double-circle";
			case 6:
				return "triangle";
			case 7:
				return "sesame";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextEmphasisMark[] result)
        {
		// "Double-Circle" lowercases to index 2, giving DOUBLE_CIRCLE. Any lookup result outside 0
		// to 7 returns false and leaves result[0] unchanged.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextEmphasisMark.CIRCLE;
				return true;
			case 1:
				result[0] = TextEmphasisMark.DOT;
				return true;
			case 2:
				result[0] = TextEmphasisMark.DOUBLE_CIRCLE;
				return true;
			case 3:
				result[0] = TextEmphasisMark.FILLED;
				return true;
			case 4:
				result[0] = TextEmphasisMark.NONE;
				return true;
			case 5:
				result[0] = TextEmphasisMark.OPEN;
				return true;
			case 6:
				result[0] = TextEmphasisMark.SESAME;
				return true;
			case 7:
				result[0] = TextEmphasisMark.TRIANGLE;
				return true;
			default:
				return false;
		}
        }
}
