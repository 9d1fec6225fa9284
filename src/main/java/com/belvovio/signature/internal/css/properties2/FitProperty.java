/*
 * Defines the fit property as a keyword property with four keywords: fill, hidden, meet and slice,
 * each mapped to its constant. The inherited parser reads them through getLookup, and fill is the
 * default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class FitProperty extends KeywordTermParser
{
	/**
	 * Populated once in the static block and returned directly by getLookup, so all instances
	 * share one map.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

	static
	{
		keywords.put("fill", CssConstants.CssValues.FILL);
		keywords.put("hidden", CssConstants.CssValues.HIDDEN);
		keywords.put("meet", CssConstants.CssValues.MEET);
		keywords.put("slice", CssConstants.CssValues.SLICE);
	}

	@Override
	public String getName()
	{
		return "fit";
	}

	@Override
	public int getKind()
	{
		return 102;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.FILL;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}
}
