/*
 * Expands the pause shorthand into its two longhands. The chain of terms is split into a list, and
 * a single term is reused for both sides. Each resulting term is then passed to setProperty, under
 * pause-before first and pause-after second, with the same important flag.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.PropertyConverter;
import com.belvovio.signature.internal.collections.sorted.ItemList;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.vendor.core.engine.style.parser.TermLists;
import com.belvovio.signature.internal.css.parser.PropertyHandler;
import com.belvovio.signature.internal.css.parser.TermValue;

public class Pause extends PropertyConverter {

	@Override
	public String getName() {
		return "pause";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Pause;
	}

	public Pause() {
	}

	@Override
	public void writeProperty(CssContext context, PropertyHandler style, TermValue term, boolean important) {
		ItemList terms = TermLists.detachChain(term);
		// A chain of more than two terms is rejected, and the error names the third term, which is
		// the first one with no longhand to go to.
		if (terms.size() > 2)
			throw unexpectedTokenError((TermValue) terms.get_Item(2));
		// One term fills both sides: [t] becomes [t, t], so reading index 1 below never runs past
		// the end of the list.
		if (terms.size() == 1)
			terms.addItem(terms.get_Item(0));
		setProperty(style, "pause-before", (TermValue) terms.get_Item(0), important);
		setProperty(style, "pause-after", (TermValue) terms.get_Item(1), important);
	}

}
