/*
 * Validates pitch-range values. The inherited conversion does the parsing, and this override lets
 * through only the shared empty value or a ShortValue whose code is 1. Anything else raises a
 * bad-string error carrying the value's text.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NullAwareConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ShortValue;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;

public class PitchRange extends NullAwareConverter {

	@Override
	public String getName() {
		return "pitch-range";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.PitchRange;
	}

	public PitchRange() {
	}

	@Override
	public Element2 convert(TermValue term, CssContext context) {
		Element2 result = super.convert(term, context);
		// This is an identity check against the shared empty constant, and it skips the code check
		// below.
		if (result == StyleConstants.emptyValue)
			return (Element2) (result);
		
		// Any other result is treated as a ShortValue; a result of a different type would fail
		// this cast with a ClassCastException.
		ShortValue number = (ShortValue) result;
		if (number.getCode() != 1)
			throw badStringError(number.toString());
		return (Element2) (result);
	}

}
