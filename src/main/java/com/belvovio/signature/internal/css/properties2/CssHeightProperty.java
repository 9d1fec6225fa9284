package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Parser for "height". "auto" is the sole keyword and also the default, and other terms go through
 * the inherited InitialValueParser logic.
 */
public class CssHeightProperty extends InitialValueParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName()
    {
        return "height";
    }

    @Override
    public int getKind()
    {
        return 142;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
