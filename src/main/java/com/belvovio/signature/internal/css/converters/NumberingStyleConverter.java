/*
 * Converts numbering-style keywords to NumberingStyle values and back. The keyword list is
 * alphabetical while the format codes follow another order, so tryParse and format each keep their
 * own mapping table. Both methods are stateless.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.NumberingStyle;

class NumberingStyleConverter extends KeywordConverter<NumberingStyle>
{
	/**
	 * Alphabetical order puts "alpha" at index 0 and "numeric" at index 4, which is what the cases
	 * in tryParse assume.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"alpha",
			"alphanumeric",
			"digits",
			"latin",
			"numeric");

	@Override
	public String format(NumberingStyle value)
        {
		// Code 0 formats as "numeric", while keyword index 0 parses to ALPHA. The two tables are
		// independent, so a change to one must be made separately in the other.
		switch (value.getValue())
		{
			case 0:
				return "numeric";
			case 1:
				return "digits";
			case 2:
				return "alpha";
			case 3:
				return "latin";
			case 4:
				return "alphanumeric";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, NumberingStyle[] result)
        {
		// The text is lowercased first, so "DIGITS" finds index 2 and yields DIGITS. Unknown text
		// returns false without writing result[0].
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = NumberingStyle.ALPHA;
				return true;
			case 1:
				result[0] = NumberingStyle.ALPHANUMERIC;
				return true;
			case 2:
				result[0] = NumberingStyle.DIGITS;
				return true;
			case 3:
				result[0] = NumberingStyle.LATIN;
				return true;
			case 4:
				result[0] = NumberingStyle.NUMERIC;
				return true;
			default:
				return false;
		}
        }
}
