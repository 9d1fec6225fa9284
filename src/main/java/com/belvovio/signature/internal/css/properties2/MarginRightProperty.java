/*
 * Describes margin-right on top of InitialValueParser with ZERO as default, a false terminal flag
 * and auto as the only keyword in its lookup table; no parse step is overridden.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MarginRightProperty extends InitialValueParser
{
    @Override
    public String getName()
    {
        return "margin-right";
    }

    @Override
    public int getKind()
    {
        return 165;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.ZERO;
    }

    /**
     * Shared static table with one entry, built once at class load and returned as is by
     * getLookup.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
