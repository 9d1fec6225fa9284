/*
 * Declares background-origin as a keyword-only property with the same three box keywords as
 * background-clip. The KeywordTermParser base reads the static table through getLookup, and
 * padding-box is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BackgroundOrigin extends KeywordTermParser
{
	/**
	 * Built once by the static block at class load and shared by every instance through getLookup.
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
		return "background-origin";
	}

	@Override
	public int getKind()
	{
		return 22;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		// This is the same PADDING_BOX constant the table stores for padding-box, so the default
		// and an explicit padding-box are one object.
		return CssConstants.CssValues.PADDING_BOX;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

}
