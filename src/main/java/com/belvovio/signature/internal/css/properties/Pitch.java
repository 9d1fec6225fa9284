/*
 * Declares the pitch property as a keyword list parser. Its static table maps the five pitch
 * keywords, from x-low through medium to x-high, onto shared style constants, and getLookup hands
 * that table out.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.ListKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Pitch extends ListKeywordParser {

	@Override
	public String getName() {
		return "pitch";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Pitch;
	}

	public Pitch() {
	}

	/**
	 * Static and filled once in the static block when the class is initialised, so every Pitch
	 * instance shares one table. A keyword added here becomes visible through getLookup.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("x-low", StyleConstants.xLowKeyword);
		keywords.put("low", StyleConstants.lowKeyword);
		keywords.put("medium", StyleConstants.mediumKeyword);
		keywords.put("high", StyleConstants.highKeyword);
		keywords.put("x-high", StyleConstants.xHighKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
