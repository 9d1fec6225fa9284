/*
 * Parses letter-spacing through InitialValueParser, with normal as its only keyword and as its
 * default value. getLookup returns the one-entry static table, and isTerminal reports true.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class LetterSpacingProperty extends InitialValueParser {
	/**
	 * This map is filled once in the static block and shared by all instances.
	 */
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("normal", CssValues.NORMAL);
	}

	@Override
	public String getName() {
		return "letter-spacing";
	}

	@Override
	public int getKind() {
		return 151;
	}

	@Override
	public boolean isTerminal() {
		return true;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.NORMAL;
	}

	@Override
	public KeywordMap<CssValue> getLookup() {
		return keywords;
	}

	public LetterSpacingProperty() {
	}

}
