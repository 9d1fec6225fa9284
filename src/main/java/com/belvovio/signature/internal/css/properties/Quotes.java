/*
 * Converts the quotes property according to the term's type. One branch collects a chain of
 * same-typed terms into a keyword list that must hold an even count. A second looks a name up in a
 * table that holds only none, a third yields the shared empty value, and every other type is
 * rejected.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;
import com.belvovio.signature.internal.css.value.CssKeyword;

public class Quotes extends NamedReferenceConverter {

	@Override
	public String getName() {
		return "quotes";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Quotes;
	}

	public Quotes() {
	}

	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("none", StyleConstants.noneKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

	@Override
	public Element2 convert(TermValue term, CssContext context) {
		// the term's lexical unit type decides how it is read
		switch (term.getType()) {
		case 36:
			ElementList2 list = new ElementList2();

			// Walks the operand chain, turning each term's unit into a keyword and appending it in
			// source order.
			while (term != null) {
				list.add(CssKeyword.ofKeyword(term.getUnit()));
				term = term.getOperand();
				// The switch already checked the first term's type. Each later term must have that
				// same type, and a mismatch rejects the whole value with the offending term's
				// type.
				if (term != null && term.getType() != 36)
					throw unknownTypeError(term.getType());
			}
			// quotes come in open/close pairs
			if (list.size() % 2 == 1)
				throw badStringError(list.getElement(list.size() - 1).getDisplay());
			// Reaching this line means the count is even, for example two or four terms. With
			// three terms the method would already have failed, naming the third element's display
			// text.
			return list;

		case 35:
			// Only none is registered, so any other name ends in an unknown-name error.
			Element2 result = keywords.get(term.getUnit());
			if (result == null)
				throw unknownNameError(term.getUnit());
			return result;

		case 12:
			// This type maps straight to the shared empty value without reading the term.
			return StyleConstants.emptyValue;

		default:
			throw unknownTypeError(term.getType());
		}
	}

}
