/*
 * Declares hyphens with none, manual and auto as its keywords and manual as the default. It
 * reports isTerminal as true, which the other properties here do not.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class HyphensProperty extends KeywordTermParser
{
	@Override
	public String getName()
	{
		return "hyphens";
	}

	@Override
	public int getKind()
	{
		return 143;
	}

	@Override
	public boolean isTerminal()
	{
		return true;
	}

	@Override
	public CssValue getDefaultValue()
	{
		return CssConstants.CssValues.MANUAL;
	}

    private static final KeywordMap<CssValue> keywords;
	@Override
	public KeywordMap<CssValue> getLookup()
	{
		return keywords;
	}

    static
    {
        // Filled once when the class loads and shared through getLookup by every instance.
        keywords = new KeywordMap<CssValue>();
        keywords.put("none", CssConstants.CssValues.NONE);
        keywords.put("manual", CssConstants.CssValues.MANUAL);
        keywords.put("auto", CssConstants.CssValues.AUTO);
    }
}
