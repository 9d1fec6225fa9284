/*
 * Keyword parser for marquee-direction that accepts only "forward" and "reverse" and defaults to
 * FORWARD. Matching is done by KeywordTermParser through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class MarqueeDirectionProperty extends KeywordTermParser
{
    /**
     * Shared static map with two entries. Any other word is not in the lookup.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("forward", CssConstants.CssValues.FORWARD);
        keywords.add("reverse", CssConstants.CssValues.REVERSE);
    }

    @Override
    public String getName()
    {
        return "marquee-direction";
    }

    @Override
    public int getKind()
    {
        return 168;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // FORWARD is also the first keyword in the map.
        return CssConstants.CssValues.FORWARD;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
