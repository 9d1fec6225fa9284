/*
 * Resolves speak-header through the inherited initial-keyword parsing, with a two-entry table that
 * maps once and always to shared style constants. The class supplies only the name, the location
 * and that table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class SpeakHeaderProperty extends InitialKeywordParser
{
    /**
     * Built once in the static block at class initialisation; every call to getLookup returns this
     * same instance.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speak-header";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEAK_HEADER;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return SpeakHeaderProperty.keywordValues;
    }

    static {
        (SpeakHeaderProperty.keywordValues = new StringMap<Element2>()).put("once", CssValues.StyleConstants.onceKeyword);
        SpeakHeaderProperty.keywordValues.put("always", CssValues.StyleConstants.alwaysKeyword);
    }
}
