/*
 * Declares background-clip as a keyword-only property: border-box, padding-box and content-box map
 * through a static table to shared CssConstants values, and the KeywordTermParser base reads that
 * table through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BackgroundClip extends KeywordTermParser
{
	/**
	 * Filled once when the class loads, so every instance returns the same map from getLookup.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

	static
	{
		keywords.put("border-box", CssConstants.CssValues.BORDER_BOX);
		keywords.put("padding-box", CssConstants.CssValues.PADDING_BOX);
		keywords.put("content-box", CssConstants.CssValues.CONTENT_BOX);
	}

	@Override
	public String getName()
	{
		return "background-clip";
	}

	@Override
	public int getKind()
	{
		return 19;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// BackgroundOrigin has the same three keywords but defaults to padding-box instead.
		return CssConstants.CssValues.BORDER_BOX;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
