/*
 * Parses text-underline-position by keyword. A static table returned by getLookup maps auto,
 * alphabetic, below, left and right to shared style constants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextUnderlinePosition extends InitialKeywordParser {

	@Override
	public String getName() {
		return "text-underline-position";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.TextUnderlinePosition;
	}

	/**
	 * Static and shared. Its left and right entries reuse the same constants as the ruby-align
	 * table, so both properties produce identical objects for those words.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("auto", StyleConstants.autoKeyword);
		keywords.put("alphabetic", StyleConstants.alphabeticKeyword);
		keywords.put("below", StyleConstants.belowKeyword);
		keywords.put("left", StyleConstants.leftKeyword);
		keywords.put("right", StyleConstants.rightKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}
}
