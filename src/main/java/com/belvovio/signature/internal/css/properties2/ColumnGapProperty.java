/*
 * Parses the column-gap longhand through InitialValueParser, with normal as both its only keyword
 * and its default value. getLookup hands the base class the one-entry static table, and any input
 * that is not a keyword is left to the base class.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class ColumnGapProperty extends InitialValueParser {
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("normal", CssValues.NORMAL);
	}

	@Override
	public String getName() {
		return "column-gap";
	}

	@Override
	public int getKind() {
		return 75;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.NORMAL;
	}

	@Override
	public KeywordMap<CssValue> getLookup() {
		return keywords;
	}

	public ColumnGapProperty() {
	}

}
