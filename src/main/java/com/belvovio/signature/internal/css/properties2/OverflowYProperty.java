/*
 * Describes overflow-y as a keyword property with VISIBLE as default and a false terminal flag.
 * Its four keywords reach the inherited KeywordTermParser through getLookup, and nothing here
 * changes how terms are parsed.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class OverflowYProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "overflow-y";
    }

    @Override
    public int getKind()
    {
        return 197;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.VISIBLE;
    }

    /**
     * Built once at class load and shared by all instances; "visible" maps to the constant the
     * default returns, and "auto" maps to AUTO.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("visible", CssValues.VISIBLE);
        keywords.put("hidden", CssValues.HIDDEN);
        keywords.put("scroll", CssValues.SCROLL);
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
