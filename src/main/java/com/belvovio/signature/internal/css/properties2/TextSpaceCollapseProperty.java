/*
 * Describes text-space-collapse as a keyword property with COLLAPSE as default and a terminal flag
 * of true. The inherited KeywordTermParser parses terms using the three-entry table returned by
 * getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class TextSpaceCollapseProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "text-space-collapse";
    }

    @Override
    public int getKind()
    {
        return 259;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        return CssValues.COLLAPSE;
    }

    /**
     * Static and shared, filled once when the class loads; "collapse" maps to the same constant as
     * the default, so the default is one of the parseable values.
     */
    private static final KeywordMap<CssValue> keywords;

    static
    {
        keywords = new KeywordMap<CssValue>();
        keywords.put("collapse", CssValues.COLLAPSE);
        keywords.put("preserve", CssValues.PRESERVE);
        keywords.put("preserve-breaks", CssValues.PRESERVE_BREAKS);
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
