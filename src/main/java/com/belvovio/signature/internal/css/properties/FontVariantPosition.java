/*
 * Supplies the three-keyword table for font-variant-position. FontVariant consults it last, so a
 * shorthand identifier that also misses this table causes badStringError.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantPosition extends InitialKeywordParser
{
	/**
	 * Only "normal", "sub" and "super"; a "normal" coming from the shorthand never gets here,
	 * because FontVariant handles it first.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("normal", StyleConstants.normalKeyword);
		KEYWORDS.put("sub", StyleConstants.subKeyword);
		KEYWORDS.put("super", StyleConstants.superKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "font-variant-position";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_VARIANT_POSITION;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return KEYWORDS;
	}
}
