/*
 * Declares ruby-position as a terminal KeywordTermParser property whose four keywords are before,
 * after, inter-character and inline. The default is BEFORE, the same constant the table yields for
 * "before", so an explicit before and the default are one object.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssRubyPositionProperty extends KeywordTermParser
{

    /**
     * Static and filled once when the class loads, before any instance can call getLookup.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.put("before", CssValues.BEFORE);
        keywords.put("after", CssValues.AFTER);
        keywords.put("inter-character", CssValues.INTER_CHARACTER);
        keywords.put("inline", CssValues.INLINE);
    }

    @Override
    public String getName()
    {
        return "ruby-position";
    }

    @Override
    public int getKind()
    {
        return 227;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.BEFORE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
