/*
 * Parses line-break as a keyword term that accepts auto, loose, normal and strict, each mapped to
 * the CssValues constant of the same name, with auto as the default. getLookup returns the static
 * table, and isTerminal reports true.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class LineBreakProperty extends KeywordTermParser {
	/**
	 * This map is built once in the static block, and every instance returns the same map.
	 */
	private static final KeywordMap<CssValue> keywords;

	static {
		keywords = new KeywordMap<CssValue>();
		keywords.add("auto", CssValues.AUTO);
		keywords.add("loose", CssValues.LOOSE);
		keywords.add("normal", CssValues.NORMAL);
		keywords.add("strict", CssValues.STRICT);
	}

	@Override
	public String getName() {
		return "line-break";
	}

	@Override
	public int getKind() {
		return 152;
	}

	@Override
	public boolean isTerminal() {
		return true;
	}

	@Override
	public CssValue getDefaultValue() {
		return CssValues.AUTO;
	}

	@Override
	public KeywordMap<CssValue> getLookup() {
		return keywords;
	}

	public LineBreakProperty() {
	}

}
