/*
 * Converts text-align-last keywords to TextAlignLast values and back. tryParse lowercases the
 * input, finds its index in an alphabetical list and switches on that index. format switches on
 * getValue() codes that run in another order.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextAlignLast;

class TextAlignLastConverter2 extends KeywordConverter<TextAlignLast>
{
	/**
	 * The list is alphabetical. The seven cases in tryParse depend on these positions, so adding a
	 * keyword means renumbering every case after it.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"auto",
			"center",
			"end",
			"justify",
			"left",
			"right",
			"start");

	@Override
	public String format(TextAlignLast value)
        {
		// Codes run auto, start, end, left, right, center, justify. Code 1 therefore formats as
		// "start", although "start" sits at keyword index 6.
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "start";
			case 2:
				return "end";
			case 3:
				return "left";
			case 4:
				return "right";
			case 5:
				return "center";
			case 6:
				return "justify";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextAlignLast[] result)
        {
		// The lookup ignores case, so "START" finds index 6 and gives START. Text outside the
		// seven keywords returns false and leaves result[0] as it was.
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextAlignLast.AUTO;
				return true;
			case 1:
				result[0] = TextAlignLast.CENTER;
				return true;
			case 2:
				result[0] = TextAlignLast.END;
				return true;
			case 3:
				result[0] = TextAlignLast.JUSTIFY;
				return true;
			case 4:
				result[0] = TextAlignLast.LEFT;
				return true;
			case 5:
				result[0] = TextAlignLast.RIGHT;
				return true;
			case 6:
				result[0] = TextAlignLast.START;
				return true;
			default:
				return false;
		}
        }
}
