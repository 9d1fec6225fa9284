/*
 * Parses the border-top-style longhand as a keyword term. The static table maps ten style keywords
 * to their CssValues constants and is returned by getLookup. getDefaultValue gives none, and
 * resolveOrDefault maps NONE_EQUIVALENT to NONE before deferring to the base class for everything
 * else.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssBoxValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BorderTopStyleProperty extends KeywordTermParser {
	/**
	 * This map is shared by all instances and filled once in the static block. getLookup returns
	 * this same map, so callers that read it see these ten entries.
	 */
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("none", CssValues.NONE);
		keywords.add("hidden", CssValues.HIDDEN);
		keywords.add("dotted", CssValues.DOTTED);
		keywords.add("dashed", CssValues.DASHED);
		keywords.add("solid", CssValues.SOLID);
		keywords.add("double", CssValues.DOUBLE);
		keywords.add("groove", CssValues.GROOVE);
		keywords.add("ridge", CssValues.RIDGE);
		keywords.add("inset", CssValues.INSET);
		keywords.add("outset", CssValues.OUTSET);
	}

	@Override
	public String getName() {
		return "border-top-style";
	}

	@Override
	public int getKind() {
		return 62;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.NONE;
	}

	@Override
	public KeywordMap<CssValue> getLookup() {
		return keywords;
	}

	@Override
	public CssValue resolveOrDefault(CssBoxValue box, StyleResolver resolver, String name, CssScope scope, CssValue value, int findex) {
		// This value resolves to none
		if (value == CssValues.NONE_EQUIVALENT) {
			return CssValues.NONE;
		}
		// Any other value, including null, goes to the base class unchanged.
		return super.resolveOrDefault(box, resolver, name, scope, value, findex);
	}

	public BorderTopStyleProperty() {
	}

}
