/*
 * Declares drop-initial-after-align as a keyword property. Twelve alignment keywords, baseline
 * through mathematical, map to shared CssConstants values in a static table that the
 * KeywordTermParser base reads through getLookup. baseline is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class DropInitialAfterAlign extends KeywordTermParser
{
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	/**
	 * The edge keywords come in pairs with and without the text- prefix, and each one maps to its
	 * own constant, so before-edge and text-before-edge stay distinct values after parsing.
	 */
	static
	{
		keywords.put("baseline", CssConstants.CssValues.BASELINE);
		keywords.put("use-script", CssConstants.CssValues.USE_SCRIPT);
		keywords.put("before-edge", CssConstants.CssValues.BEFORE_EDGE);
		keywords.put("text-before-edge", CssConstants.CssValues.TEXT_BEFORE_EDGE);
		keywords.put("after-edge", CssConstants.CssValues.AFTER_EDGE);
		keywords.put("text-after-edge", CssConstants.CssValues.TEXT_AFTER_EDGE);
		keywords.put("central", CssConstants.CssValues.CENTRAL);
		keywords.put("middle", CssConstants.CssValues.MIDDLE);
		keywords.put("ideographic", CssConstants.CssValues.IDEOGRAPHIC);
		keywords.put("alphabetic", CssConstants.CssValues.ALPHABETIC);
		keywords.put("hanging", CssConstants.CssValues.HANGING);
		keywords.put("mathematical", CssConstants.CssValues.MATHEMATICAL);
	}

	@Override
	public String getName()
	{
		return "drop-initial-after-align";
	}

	@Override
	public int getKind()
	{
		return 95;
	}

	/**
	 * Returns false, while the keyword parsers for background-clip and background-origin return
	 * true.
	 */
	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// This is the same constant as the table's baseline entry.
		return CssConstants.CssValues.BASELINE;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
