/*
 * Keyword longhand for speak-numeral. It supplies a two-entry keyword map to its KeywordTermParser
 * base through getLookup and uses CONTINUOUS as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Implementation of the CSS "speak-numeral" property.
 */
public class SpeakNumeralProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "speak-numeral";
    }

    @Override
    public int getKind()
    {
        return 233;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // The default is the same constant that the map stores for continuous, so the default and
        // an explicit continuous are identical by reference.
        return CssConstants.CssValues.CONTINUOUS;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywordValues;
    }

    /**
     * The map is static and shared by all instances, and it is filled once when the class
     * initialises.
     */
    private static final KeywordMap<CssValue> keywordValues = new KeywordMap<CssValue>();

    static
    {
        keywordValues.put("digits", CssConstants.CssValues.DIGITS);
        keywordValues.put("continuous", CssConstants.CssValues.CONTINUOUS);
    }
}
