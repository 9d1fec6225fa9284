/*
 * Declares rest-after as a keyed range converter. Its keyword table lists none and five strength
 * levels, from x-weak to x-strong, each mapped to a shared style constant.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.KeyedRangeConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class RestAfter extends KeyedRangeConverter {

	@Override
	public String getName() {
		return "rest-after";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.RestAfter;
	}

	public RestAfter() {
	}

	/**
	 * Static and filled once. The keywords and constants match the rest-before table entry for
	 * entry, so both longhands resolve a given keyword to the same constant object.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("none", StyleConstants.noneKeyword);
		keywords.put("x-weak", StyleConstants.xWeakKeyword);
		keywords.put("weak", StyleConstants.weakKeyword);
		keywords.put("medium", StyleConstants.mediumKeyword);
		keywords.put("strong", StyleConstants.strongKeyword);
		keywords.put("x-strong", StyleConstants.xStrongKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
