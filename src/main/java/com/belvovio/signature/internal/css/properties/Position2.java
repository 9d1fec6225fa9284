/*
 * Parses the position property by keyword. A static table maps static, relative, absolute and
 * fixed to shared style constants, and getLookup supplies it to the InitialKeywordParser base
 * class.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Position2 extends InitialKeywordParser {

	@Override
	public String getName() {
		return "position";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Position;
	}

	public Position2() {
	}

	/**
	 * Filled once in the static block and shared by all instances; a keyword absent from this
	 * table has no entry to map to.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("static", StyleConstants.staticKeyword);
		keywords.put("relative", StyleConstants.relativeKeyword);
		keywords.put("absolute", StyleConstants.absoluteKeyword);
		keywords.put("fixed", StyleConstants.fixedKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
