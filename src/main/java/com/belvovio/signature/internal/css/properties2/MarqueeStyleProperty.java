/*
 * Describes marquee-style as a keyword property with three keywords, SCROLL as default and a false
 * terminal flag. All parsing is inherited from KeywordTermParser, which reads the table through
 * getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MarqueeStyleProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "marquee-style";
    }

    @Override
    public int getKind()
    {
        return 172;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.SCROLL;
    }

    /**
     * Built once in the static block and shared by all instances; "scroll" maps to the same
     * constant as the default.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("scroll", CssValues.SCROLL);
        keywords.put("slide", CssValues.SLIDE);
        keywords.put("alternate", CssValues.ALTERNATE);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
