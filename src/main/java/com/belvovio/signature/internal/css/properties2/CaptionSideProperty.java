/*
 * Declares caption-side with a keyword table that holds only top and bottom; top is the default
 * and is the same constant stored under "top".
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CaptionSideProperty extends KeywordTermParser
{
	@Override
	public String getName()
	{
		return "caption-side";
	}

	@Override
	public int getKind()
	{
		return 69;
	}

	@Override
	public boolean isTerminal()
	{
		return false;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.TOP;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

	static
	{
		// Built once when the class loads and shared by all instances through getLookup.
		keywords = new KeywordMap<CssValue>();
		keywords.put("top", CssConstants.CssValues.TOP);
		keywords.put("bottom", CssConstants.CssValues.BOTTOM);
	}
}
