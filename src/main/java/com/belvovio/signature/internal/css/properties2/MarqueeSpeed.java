/*
 * Declares marquee-speed as a keyword property. slow, normal and fast map to shared CssConstants
 * values that the KeywordTermParser base reads through getLookup, and normal is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MarqueeSpeed extends KeywordTermParser
{
	/**
	 * Static, so the three entries are built once at class load and shared by every instance.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("slow", CssConstants.CssValues.SLOW);
		keywords.put("normal", CssConstants.CssValues.NORMAL);
		keywords.put("fast", CssConstants.CssValues.FAST);
	}

	@Override
	public String getName()
	{
		return "marquee-speed";
	}

	@Override
	public int getKind()
	{
		return 171;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// NORMAL is the same constant the table stores for normal, so the default and an explicit
		// normal are one object.
		return CssConstants.CssValues.NORMAL;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
