/*
 * Defines page-policy as a keyword property accepting start, first and last. Each keyword maps to
 * its constant in a shared static map that the inherited parser reads through getLookup. The
 * default is start.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class PagePolicyProperty extends KeywordTermParser
{
	/**
	 * Created and filled once at class load. getLookup returns the map itself rather than a copy.
	 */
	private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

	static
	{
		keywords.put("start", CssConstants.CssValues.START);
		keywords.put("first", CssConstants.CssValues.FIRST);
		keywords.put("last", CssConstants.CssValues.LAST);
	}

	@Override
	public String getName()
	{
		return "page-policy";
	}

	@Override
	public int getKind()
	{
		return 206;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.START;
	}

	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}
}
