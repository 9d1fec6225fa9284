/*
 * Converts text-decoration-style keywords to TextDecorationStyle values and back. Parsing goes
 * through an alphabetical keyword list, while format switches on codes that follow another order,
 * so the two mappings are kept separately.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextDecorationStyle;

class TextDecorationStyleConverter extends KeywordConverter<TextDecorationStyle>
{
	/**
	 * The list is alphabetical: "dashed" 0, "dotted" 1, "double" 2, "solid" 3, "wavy" 4.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"dashed",
			"dotted",
			"double",
			"solid",
			"wavy");

	@Override
	public String format(TextDecorationStyle value)
        {
		// Code 0 is "dotted" and code 1 is "dashed", the reverse of their keyword indices.
		// Likewise "solid" and "double" swap, so the code table cannot be derived from the list.
		switch (value.getValue())
		{
			case 0:
				return "dotted";
			case 1:
				return "dashed";
			case 2:
				return "solid";
			case 3:
				return "double";
			case 4:
				return "wavy";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextDecorationStyle[] result)
        {
		// "Dotted" lowercases and finds index 1, giving DOTTED. Text not in the list returns false
		// without assigning result[0].
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextDecorationStyle.DASHED;
				return true;
			case 1:
				result[0] = TextDecorationStyle.DOTTED;
				return true;
			case 2:
				result[0] = TextDecorationStyle.DOUBLE;
				return true;
			case 3:
				result[0] = TextDecorationStyle.SOLID;
				return true;
			case 4:
				result[0] = TextDecorationStyle.WAVY;
				return true;
			default:
				return false;
		}
        }
}
