/*
 * Converts a single pause-before term into a numeric value. The unit code is chosen from the
 * term's type, and any other type raises an unsupported-lexical-unit error, so keywords are not
 * accepted here.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.ConverterBase;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.CssErrors;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssNumeric;

public class PauseBefore extends ConverterBase {

	@Override
	public String getName() {
		return "pause-before";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.PauseBefore;
	}

	public PauseBefore() {
	}

	@Override
	public Element2 convert(TermValue term, CssContext context) {
		// the term's lexical unit type picks the unit of the numeric value
		switch (term.getType()) {
		// Each accepted type keeps the term's float value unchanged and only attaches a unit code.
		// These three type-to-unit pairs are the only ones mapped.
		case 23:
			return new CssNumeric(term.getFloatValue(), (short) 2);
		case 31:
			return new CssNumeric(term.getFloatValue(), (short) 14);
		case 32:
			return new CssNumeric(term.getFloatValue(), (short) 15);

		default:
			// The rejected type is passed along to the error.
			throw CssErrors.unsupportedLexicalUnit(term.getType());
		}
	}

}
