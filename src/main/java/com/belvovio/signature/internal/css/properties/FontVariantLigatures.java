/*
 * Supplies the keyword table for font-variant-ligatures. The table is used both for parsing the
 * property itself and by FontVariant, through getLookup, to route shorthand keywords to this
 * sub-property.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantLigatures extends InitialKeywordParser
{
	/**
	 * Holds paired on/off keywords such as "contextual" and "no-contextual", plus "none". In the
	 * font-variant shorthand these are checked after the alternates, caps and east-asian tables,
	 * so a shorthand "none" lands here only if neither the alternates nor the caps table lists it;
	 * the east-asian table does not.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("normal", StyleConstants.normalKeyword);
		KEYWORDS.put("none", StyleConstants.noneKeyword);
		KEYWORDS.put("common-ligatures", StyleConstants.commonLigaturesKeyword);
		KEYWORDS.put("no-common-ligatures", StyleConstants.noCommonLigaturesKeyword);
		KEYWORDS.put("discretionary-ligatures", StyleConstants.discretionaryLigaturesKeyword);
		KEYWORDS.put("no-discretionary-ligatures", StyleConstants.noDiscretionaryLigaturesKeyword);
		KEYWORDS.put("historical-ligatures", StyleConstants.historicalLigaturesKeyword);
		KEYWORDS.put("no-historical-ligatures", StyleConstants.noHistoricalLigaturesKeyword);
		KEYWORDS.put("contextual", StyleConstants.contextualKeyword);
		KEYWORDS.put("no-contextual", StyleConstants.noContextualKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "font-variant-ligatures";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_VARIANT_LIGATURES;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return KEYWORDS;
	}
}
