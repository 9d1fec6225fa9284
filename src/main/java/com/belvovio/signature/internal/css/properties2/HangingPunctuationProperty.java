/*
 * Defines hanging-punctuation as a FunctionCallParser that recognizes five keywords through
 * getLookup and defaults to NONE. Unlike the border and marquee parsers in this package, it
 * reports isTerminal as true.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class HangingPunctuationProperty extends FunctionCallParser
{
    /**
     * Static map filled once at class load. getLookup returns this same instance on every call, so
     * all instances share these five entries.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("none", CssConstants.CssValues.NONE);
        keywords.add("first", CssConstants.CssValues.FIRST);
        keywords.add("last", CssConstants.CssValues.LAST);
        keywords.add("allow-end", CssConstants.CssValues.ALLOW_END);
        keywords.add("force-end", CssConstants.CssValues.FORCE_END);
    }

    @Override
    public String getName()
    {
        return "hanging-punctuation";
    }

    @Override
    public int getKind()
    {
        return 141;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssConstants.CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
