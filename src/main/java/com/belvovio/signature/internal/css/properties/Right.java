/*
 * Declares the right property as a dictionary converter whose only keyword, auto, maps to the
 * shared auto constant.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Right extends DictionaryConverter {

	@Override
	public String getName() {
		return "right";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Right;
	}

	public Right() {
	}

	/**
	 * Static and filled once. It is returned by both getDictionary and getLookup, so the two
	 * accessors always hand out the same map object.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("auto", StyleConstants.autoKeyword);
	}

	@Override
	public StringMap<Element2> getDictionary() {
		return keywords;
	}

	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
