/*
 * Declares text-decoration-style with the keywords solid, double, dotted, dashed and wavy. The
 * inherited keyword parser looks them up, and solid is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class TextDecorationStyleProperty extends KeywordTermParser
{
	@Override
	public String getName()
	{
		return "text-decoration-style";
	}

	@Override
	public int getKind()
	{
		return 248;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.SOLID;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	static
	{
		// Built once when the class loads and shared through getLookup; a new style needs only
		// another put here.
		keywords = new KeywordMap<CssValue>();
		keywords.put("solid", CssConstants.CssValues.SOLID);
		keywords.put("double", CssConstants.CssValues.DOUBLE);
		keywords.put("dotted", CssConstants.CssValues.DOTTED);
		keywords.put("dashed", CssConstants.CssValues.DASHED);
		keywords.put("wavy", CssConstants.CssValues.WAVY);
	}
}
