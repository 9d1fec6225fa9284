/*
 * Converts text-justify keywords to TextJustify values and back. The keyword list and the format
 * codes share one order, from auto through kashida, so each keyword's list index equals the code
 * format expects. Both methods are stateless.
 */
package com.belvovio.signature.internal.css.converters;

import com.belvovio.signature.internal.core.engine.styles.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.core.engine.styles.internal.text.StringHelper;
import com.belvovio.signature.internal.core.engine.styles.internal.values.TextJustify;

class TextJustifyConverter extends KeywordConverter<TextJustify>
{
	/**
	 * Positions 0 to 6 in this list are mirrored by format's cases 0 to 6 and tryParse's cases 0
	 * to 6. All three must change together.
	 */
	private final static StringIndexMap keywords = new StringIndexMap(
			"auto",
			"none",
			"inter-word",
			"inter-ideograph",
			"inter-cluster",
			"distribute",
			"kashida");

	@Override
	public String format(TextJustify value)
        {
		// A code in range returns the keyword at the same list position, for example code 3 gives
		// "inter-ideograph". Other codes throw.
		switch (value.getValue())
		{
			case 0:
				return "auto";
			case 1:
				return "none";
			case 2:
				return "inter-word";
			case 3:
				return "inter-ideograph";
			case 4:
				return "inter-cluster";
			case 5:
				return "distribute";
			case 6:
				return "kashida";
				default:
                                        throw new ArgumentException("value");
		}
        }

	@Override
	public boolean tryParse(String text, TextJustify[] result)
        {
		// Lowercasing lets "Inter-Word" match index 2 and give INTER_WORD. No match returns false
		// and does not touch result[0].
		switch (keywords.indexOf(StringHelper.toLower(text)))
		{
			case 0:
				result[0] = TextJustify.AUTO;
				return true;
			case 1:
				result[0] = TextJustify.NONE;
				return true;
			case 2:
				result[0] = TextJustify.INTER_WORD;
				return true;
			case 3:
				result[0] = TextJustify.INTER_IDEOGRAPH;
				return true;
			case 4:
				result[0] = TextJustify.INTER_CLUSTER;
				return true;
			case 5:
				result[0] = TextJustify.DISTRIBUTE;
				return true;
			case 6:
				result[0] = TextJustify.KASHIDA;
				return true;
			default:
				return false;
		}
        }
}
