/*
 * Resolves speak-numeral through the inherited initial-keyword parsing, with a two-entry table
 * that maps digits and continuous to shared style constants. The class supplies only the name, the
 * location and that table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class SpeakNumeralProperty extends InitialKeywordParser
{
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speak-numeral";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEAK_NUMERAL;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return SpeakNumeralProperty.keywordValues;
    }

    static {
        (SpeakNumeralProperty.keywordValues = new StringMap<Element2>()).put("digits", CssValues.StyleConstants.digitsKeyword);
        // The digits entry holds the same constant object that the speak-as table uses for digits.
        SpeakNumeralProperty.keywordValues.put("continuous", CssValues.StyleConstants.continuousKeyword);
    }
}
