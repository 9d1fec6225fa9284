/*
 * Declares page-break-inside, which accepts only avoid and auto through the inherited keyword
 * parser, with auto as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class PageBreakInsideProperty extends KeywordTermParser
{
	@Override
	public String getName()
	{
		return "page-break-inside";
	}

	@Override
	public int getKind()
	{
		return 205;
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

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	static
	{
		// Built once when the class loads and shared by all instances.
		keywords = new KeywordMap<CssValue>();
		keywords.put("avoid", CssConstants.CssValues.AVOID);
		keywords.put("auto", CssConstants.CssValues.AUTO);
	}
}
