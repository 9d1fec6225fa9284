/*
 * Converts Choice9 values to and from nine page-break keywords, from auto to avoid-column. toText
 * switches on getValue() 0 to 8 and throws ArgumentException for anything else. tryParse
 * normalizes the text, finds its index in the static keyword map, and stores the corresponding
 * constant in values[0]. The map lists the keywords in the same order that toText numbers them, so
 * each map index equals the toText case for the same keyword.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: PageBreak
 * 
 */
class PageBreakConverter2 extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9>
{
	/**
	 * Order is significant, because tryParse's case n assumes the n-th entry here. Inserting a
	 * keyword after "avoid", for example, would send "left" to case 4 and store RIGHT.
	 */
	private static final StringIndexMap keywords = new StringIndexMap(
			"auto",
			"always",
			"avoid",
			"left",
			"right",
			"page",
			"column",
			"avoid-page",
			"avoid-column");

	@Override
	public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9 value)
	{
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "always";
			case 2:
				return "avoid";
			case 3:
				return "left";
			case 4:
				return "right";
			case 5:
				return "page";
			case 6:
				return "column";
			case 7:
				return "avoid-page";
			case 8:
				return "avoid-column";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9[] values)
	{
		// Trace for "avoid-page": index 7 stores AVOID_PAGE and returns true. Any index without a
		// case returns false and leaves values untouched.
		switch (keywords.indexOf(StringFormatter.normalize(text)))
		{
			case 0:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.AUTO;
				return true;
			case 1:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.ALWAYS;
				return true;
			case 2:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.AVOID;
				return true;
			case 3:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.LEFT;
				return true;
			case 4:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.RIGHT;
				return true;
			case 5:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.PAGE;
				return true;
			case 6:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.COLUMN;
				return true;
			case 7:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.AVOID_PAGE;
				return true;
			case 8:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.Choice9.AVOID_COLUMN;
				return true;
			default:
				return false;
		}
	}
}
