/*
 * Keyword parser for target-position that maps four placement words to CssValues constants and
 * defaults to ABOVE. Lookup and matching are inherited from KeywordTermParser through getLookup.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class TargetPositionProperty extends KeywordTermParser
{
    /**
     * Static map filled once when the class loads. Only these four words are recognized.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static
    {
        keywords.add("above", CssConstants.CssValues.ABOVE);
        keywords.add("behind", CssConstants.CssValues.BEHIND);
        keywords.add("front", CssConstants.CssValues.FRONT);
        keywords.add("back", CssConstants.CssValues.BACK);
    }

    @Override
    public String getName()
    {
        return "target-position";
    }

    @Override
    public int getKind()
    {
        return 294;
    }

    @Override
    public boolean isTerminal()
    {
        return false;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // ABOVE is returned when no value is given, and it is also the first keyword in the map.
        return CssConstants.CssValues.ABOVE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywords;
    }
}
