/*
 * Keyword longhand for clear. It supplies a four-entry keyword map to its KeywordTermParser base
 * through getLookup and uses NONE as the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Implementation of the CSS "clear" property.
 */
public class ClearProperty extends KeywordTermParser
{
    @Override
    public String getName()
    {
        return "clear";
    }

    @Override
    public int getKind()
    {
        return 70;
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public CssValue getDefaultValue()
    {
        // The default is the same constant that the map stores for none, so the two are identical
        // by reference.
        return CssConstants.CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup()
    {
        return keywordValues;
    }

    /**
     * The map is static and shared by all instances. The static block fills it at class
     * initialisation, before any getLookup call can return it.
     */
    private static final KeywordMap<CssValue> keywordValues = new KeywordMap<CssValue>();

    static
    {
        // The keys are lowercase, so callers that lowercase the text before lookup, as the
        // shorthand writers do, match them.
        keywordValues.put("none", CssConstants.CssValues.NONE);
        keywordValues.put("left", CssConstants.CssValues.LEFT);
        keywordValues.put("right", CssConstants.CssValues.RIGHT);
        keywordValues.put("both", CssConstants.CssValues.BOTH);
    }
}
