/*
 * Parses rest-before through LookupValueParser, mapping none, x-weak, weak, medium, strong and
 * x-strong to their CssValues constants. getLookup supplies that table to the base class, and none
 * is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.LookupValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class RestBeforeProperty extends LookupValueParser {
	/**
	 * This map is static, so its six entries are built once when the class loads and shared by
	 * every instance.
	 */
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("none", CssValues.NONE);
		keywords.add("x-weak", CssValues.X_WEAK);
		keywords.add("weak", CssValues.WEAK);
		keywords.add("medium", CssValues.MEDIUM);
		keywords.add("strong", CssValues.STRONG);
		keywords.add("x-strong", CssValues.X_STRONG);
	}

	@Override
	public String getName() {
		return "rest-before";
	}

	@Override
	public int getKind() {
		return 220;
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

	public RestBeforeProperty() {
	}

}
