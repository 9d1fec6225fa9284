/*
 * Converts a play-during value that may hold several terms. Each term in the operand chain is
 * converted on its own by the inherited conversion, and the results are gathered in order into one
 * element list. The keyword table holds mix, repeat, auto and none.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.css.CssContext;
import com.belvovio.signature.internal.c.a.a.g.parsers.StringConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.ElementList2;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.css.parser.TermValue;

public class PlayDuring extends StringConverter {

	@Override
	public String getName() {
		return "play-during";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.PlayDuring;
	}

	public PlayDuring() {
	}

	/**
	 * A shared static table, filled once at class load and returned by getLookup.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("mix", StyleConstants.mixKeyword);
		keywords.put("repeat", StyleConstants.repeatKeyword);
		keywords.put("auto", StyleConstants.autoKeyword);
		keywords.put("none", StyleConstants.noneKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

	@Override
	public Element2 convert(TermValue term, CssContext context) {
		ItemList2 items = new ItemList2();
		// In this do-while loop the first term is converted before any null check, so the caller
		// must pass a non-null term. The loop ends after the term whose operand is null. For
		// example, three chained terms give a list of three converted elements in source order.
		do {
			// If super.convert throws for any term, the exception leaves the method and no list is
			// returned.
			items.addItem(super.convert(term, context));
			term = term.getOperand();
		} while (term != null);
		return new ElementList2(items);
	}

}
