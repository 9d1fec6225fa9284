/*
 * Parses text-height as a keyword term that accepts auto, font-size, text-size and max-size, each
 * mapped to its CssValues constant, with auto as the default. getLookup returns the static table,
 * and isTerminal reports false.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextHeightProperty extends KeywordTermParser {
	/**
	 * This map is built once in the static block and shared by all instances.
	 */
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("auto", CssValues.AUTO);
		keywords.add("font-size", CssValues.FONT_SIZE);
		keywords.add("text-size", CssValues.TEXT_SIZE);
		keywords.add("max-size", CssValues.MAX_SIZE);
	}

	@Override
	public String getName() {
		return "text-height";
	}

	@Override
	public int getKind() {
		return 253;
	}

	@Override
	public boolean isTerminal() {
		return false;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.AUTO;
	}

	@Override
	public KeywordMap<CssValue> getLookup() {
		return keywords;
	}

	public TextHeightProperty() {
	}

}
