/*
 * Defines the elevation property on top of UnitReferenceParser. It supplies a map of five
 * keywords, from below to lower, and uses level as the default. It is one of only two properties
 * in these files whose isTerminal returns true.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.UnitReferenceParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class ElevationProperty extends UnitReferenceParser
{
	/**
	 * Static and filled once when the class loads. getLookup returns it as-is.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

	static
	{
		keywords.put("below", CssConstants.CssValues.BELOW);
		keywords.put("level", CssConstants.CssValues.LEVEL);
		keywords.put("above", CssConstants.CssValues.ABOVE);
		keywords.put("higher", CssConstants.CssValues.HIGHER);
		keywords.put("lower", CssConstants.CssValues.LOWER);
	}

	@Override
	public String getName()
	{
		return "elevation";
	}

	@Override
	public int getKind()
	{
		return 100;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.LEVEL;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}
}
