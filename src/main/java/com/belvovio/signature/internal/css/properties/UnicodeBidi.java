/*
 * Parses unicode-bidi by keyword. A static table returned by getLookup maps normal, embed and
 * bidi-override to shared style constants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class UnicodeBidi extends InitialKeywordParser {

	@Override
	public String getName() {
		return "unicode-bidi";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.UnicodeBidi;
	}

	/**
	 * Filled once in the static block; its three entries are the only keywords this table can
	 * resolve.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("normal", StyleConstants.normalKeyword);
		keywords.put("embed", StyleConstants.embedKeyword);
		keywords.put("bidi-override", StyleConstants.bidiOverrideKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
