/*
 * Expands the rest shorthand into rest-before and rest-after. A term followed by an operand is
 * split into a list, and its first two entries go to the two longhands. A lone term is passed to
 * both.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.vendor.core.engine.style.parser.TermLists;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class Rest extends PropertyConverter {

	@Override
	public String getName() {
		return "rest";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Rest;
	}

	public Rest() {
	}

	@Override
	public void writeProperty(CssContext context, PropertyHandler style, TermValue term, boolean important) {
		// A non-null operand means at least two chained terms, so index 1 exists. Entries past the
		// second are not read here: three terms set only the first two.
		if (term.getOperand() != null) {
			ItemList terms = TermLists.detachChain(term);
			setProperty(style, "rest-before", (TermValue) terms.get_Item(0), important);
			setProperty(style, "rest-after", (TermValue) terms.get_Item(1), important);
		} else {
			// A single term is handed unchanged to both longhands, with the same important flag.
			setProperty(style, "rest-before", term, important);
			setProperty(style, "rest-after", term, important);
		}
	}

}
