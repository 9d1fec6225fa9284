/*
 * Parses ruby-overhang by keyword. A static table returned by getLookup maps auto, start, end and
 * none to shared style constants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class RubyOverhang extends InitialKeywordParser {

	@Override
	public String getName() {
		return "ruby-overhang";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.RubyOverhang;
	}

	public RubyOverhang() {
	}

	/**
	 * Filled once in the static block and shared by every instance; a keyword missing from it has
	 * no constant to map to.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("auto", StyleConstants.autoKeyword);
		keywords.put("start", StyleConstants.startKeyword);
		keywords.put("end", StyleConstants.endKeyword);
		keywords.put("none", StyleConstants.noneKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}
}
