/*
 * Parses ruby-align by keyword through InitialKeywordParser. A static table maps seven keywords to
 * shared style constants: auto, left, center, right, distribute-letter, distribute-space and
 * line-edge.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class RubyAlign extends InitialKeywordParser {

	@Override
	public String getName() {
		return "ruby-align";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.RubyAlign;
	}

	public RubyAlign() {
	}

	/**
	 * Shared by all instances and filled once at class initialisation. The auto entry is the same
	 * autoKeyword constant used by the Right, Top and PlayDuring tables, so equal keywords resolve
	 * to one object.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("auto", StyleConstants.autoKeyword);
		keywords.put("left", StyleConstants.leftKeyword);
		keywords.put("center", StyleConstants.centerKeyword);
		keywords.put("right", StyleConstants.rightKeyword);
		keywords.put("distribute-letter", StyleConstants.distributeLetterKeyword);
		keywords.put("distribute-space", StyleConstants.distributeSpaceKeyword);
		keywords.put("line-edge", StyleConstants.lineEdgeKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
