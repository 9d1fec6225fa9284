/*
 * Declares the top property as a dictionary converter. Its keyword table holds only auto, mapped
 * to the shared auto constant and returned from getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class Top extends DictionaryConverter {

	@Override
	public String getName() {
		return "top";
	}

	@Override
	public CssPropertyName getLocation() {
		return CssPropertyName.Top;
	}

	/**
	 * Filled once at class initialisation and shared by every instance.
	 */
	private static StringMap<Element2> keywords = new StringMap<Element2>();

	static {
		keywords.put("auto", StyleConstants.autoKeyword);
	}

	@Override
	public StringMap<Element2> getLookup() {
		return keywords;
	}

}
