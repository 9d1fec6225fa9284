/*
 * Supplies the keyword table for font-variant-east-asian to the inherited keyword parsing.
 * FontVariant reads the same table through getLookup to decide which shorthand keywords are routed
 * to this sub-property.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantEastAsian extends InitialKeywordParser
{
	/**
	 * Holds ten names including "normal". The shorthand intercepts "normal" before consulting this
	 * map, so only the other nine can route terms here from font-variant, and only when the
	 * alternates and caps tables do not claim them first.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("normal", StyleConstants.normalKeyword);
		KEYWORDS.put("jis78", StyleConstants.jis78Keyword);
		KEYWORDS.put("jis83", StyleConstants.jis83Keyword);
		KEYWORDS.put("jis90", StyleConstants.jis90Keyword);
		KEYWORDS.put("jis04", StyleConstants.jis04Keyword);
		KEYWORDS.put("simplified", StyleConstants.simplifiedKeyword);
		KEYWORDS.put("traditional", StyleConstants.traditionalKeyword);
		KEYWORDS.put("full-width", StyleConstants.fullWidthKeyword);
		KEYWORDS.put("proportional-width", StyleConstants.proportionalWidthKeyword);
		KEYWORDS.put("ruby", StyleConstants.rubyKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "font-variant-east-asian";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_VARIANT_EAST_ASIAN;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return KEYWORDS;
	}
}
