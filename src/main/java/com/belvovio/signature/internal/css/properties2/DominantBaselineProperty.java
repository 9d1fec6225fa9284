/*
 * Defines dominant-baseline as a keyword property. A shared static map lists the twelve accepted
 * keywords and the constant each maps to. getLookup hands that map to the inherited keyword
 * parser, and the default is auto.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class DominantBaselineProperty extends KeywordTermParser
{
	/**
	 * Filled once in the static block and shared by all instances. getLookup returns this same
	 * object, so a change made through it would affect every instance.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

	static
	{
		// Keys are written in lowercase, and each maps to a different constant.
		keywords.put("auto", CssConstants.CssValues.AUTO);
		keywords.put("use-script", CssConstants.CssValues.USE_SCRIPT);
		keywords.put("no-change", CssConstants.CssValues.NO_CHANGE);
		keywords.put("reset-size", CssConstants.CssValues.RESET_SIZE);
		keywords.put("alphabetic", CssConstants.CssValues.ALPHABETIC);
		keywords.put("hanging", CssConstants.CssValues.HANGING);
		keywords.put("ideographic", CssConstants.CssValues.IDEOGRAPHIC);
		keywords.put("mathematical", CssConstants.CssValues.MATHEMATICAL);
		keywords.put("central", CssConstants.CssValues.CENTRAL);
		keywords.put("middle", CssConstants.CssValues.MIDDLE);
		keywords.put("text-after-edge", CssConstants.CssValues.TEXT_AFTER_EDGE);
		keywords.put("text-before-edge", CssConstants.CssValues.TEXT_BEFORE_EDGE);
	}

	@Override
	public String getName()
	{
		return "dominant-baseline";
	}

	@Override
	public int getKind()
	{
		return 93;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.AUTO;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}
}
