/*
 * Provides the font-variant-numeric keyword table to the inherited parsing and, through getLookup,
 * to FontVariant, which checks it fifth when routing shorthand keywords.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class FontVariantNumeric extends InitialKeywordParser
{
	/**
	 * Holds nine entries: "normal", then the four "-nums" keywords, then the two fraction keywords
	 * with "ordinal" and "slashed-zero", grouped by the blank lines. A shorthand term such as
	 * "tabular-nums" is routed here only if none of the four earlier tables holds it. None of
	 * these names appear in the east-asian or ligatures tables.
	 */
	private static StringMap<Element2> KEYWORDS;

	static
	{
		KEYWORDS = new StringMap<Element2>();
		KEYWORDS.put("normal", StyleConstants.normalKeyword);

		KEYWORDS.put("lining-nums", StyleConstants.liningNumsKeyword);
		KEYWORDS.put("oldstyle-nums", StyleConstants.oldstyleNumsKeyword);
		KEYWORDS.put("proportional-nums", StyleConstants.proportionalNumsKeyword);
		KEYWORDS.put("tabular-nums", StyleConstants.tabularNumsKeyword);

		KEYWORDS.put("diagonal-fractions", StyleConstants.diagonalFractionsKeyword);
		KEYWORDS.put("stacked-fractions", StyleConstants.stackedFractionsKeyword);
		KEYWORDS.put("ordinal", StyleConstants.ordinalKeyword);
		KEYWORDS.put("slashed-zero", StyleConstants.slashedZeroKeyword);
	} 

	/** 
	 Gets property name.
	 
	*/
	@Override
	public String getName()
	{
		return "font-variant-numeric";
	}

	/** 
	 Gets property key.
	 
	 @return Property key
	*/
	@Override
	public CssPropertyName getLocation()
	{
		return CssPropertyName.FONT_VARIANT_NUMERIC;
	}

	@Override
	public StringMap<Element2> getLookup()
	{
		return KEYWORDS;
	}
}
