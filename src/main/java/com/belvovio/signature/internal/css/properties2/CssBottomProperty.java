/*
 * Describes the bottom property for the inherited InitialValueParser, with one keyword, auto,
 * which is also the default, plus a fixed name, kind number and non-terminal flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssBottomProperty extends InitialValueParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName()
    {
        return "bottom";
    }

    /**
     * A fixed kind number; each of the other property classes here returns a different one.
     */
    @Override
    public int getKind()
    {
        return 65;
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
