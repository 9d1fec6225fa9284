/*
 * Converts NoneAll values to and from the keywords none and all, with toText switching on
 * getValue() and tryParse matching normalized text against the static keyword map.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.css.engine.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.array.StringFormatter;

/**
 * Keyword converter for type: NoneAll
 * 
 */
class NoneAllConverter extends KeywordConverter<com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll>
{
	/**
	 * Index 0 is none and index 1 is all, matching toText's numbering. tryParse relies on this
	 * order to pick NONE or ALL.
	 */
	private static final StringIndexMap keywords = new StringIndexMap("none", "all");

	@Override
	public String toText(com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll value)
	{
		switch (value.getValue())
		{
			case 0:
				return "none";
			case 1:
				return "all";
			default:
				throw new ArgumentException("value");
		}
	}

	@Override
	public boolean tryParse(String text, com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll[] values)
	{
		// Only values[0] is written, and only on a match, so an empty array throws
		// ArrayIndexOutOfBoundsException only when the text matches.
		switch (keywords.indexOf(StringFormatter.normalize(text)))
		{
			case 0:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll.NONE;
				return true;
			case 1:
				values[0] = com.belvovio.signature.internal.c.a.i.internal.enums2.NoneAll.ALL;
				return true;
			default:
				return false;
		}
	}
}
