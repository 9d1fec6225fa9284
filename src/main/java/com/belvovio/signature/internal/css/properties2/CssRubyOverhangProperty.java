/*
 * Declares ruby-overhang as a terminal KeywordTermParser property with the keywords auto, start,
 * end and none. Its default is NONE, the same constant the table stores under "none".
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssRubyOverhangProperty extends KeywordTermParser
{

    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("auto", CssValues.AUTO);
        keywords.put("start", CssValues.START);
        keywords.put("end", CssValues.END);
        keywords.put("none", CssValues.NONE);
    }

    @Override
    public String getName()
    {
        return "ruby-overhang";
    }

    @Override
    public int getKind()
    {
        return 226;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.NONE;
    }

    /**
     * Returns the shared static map, so changes made through it reach every instance.
     */
    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
