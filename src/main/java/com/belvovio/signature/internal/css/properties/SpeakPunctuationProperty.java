/*
 * Resolves speak-punctuation through the inherited initial-keyword parsing, with a two-entry table
 * that maps code and none to shared style constants. The class supplies only the name, the
 * location and that table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class SpeakPunctuationProperty extends InitialKeywordParser
{
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speak-punctuation";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEAK_PUNCTUATION;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return SpeakPunctuationProperty.keywordValues;
    }

    static {
        (SpeakPunctuationProperty.keywordValues = new StringMap<Element2>()).put("code", CssValues.StyleConstants.codeKeyword);
        // The none constant here is the same object that the border-left-style and speak tables
        // map "none" to.
        SpeakPunctuationProperty.keywordValues.put("none", CssValues.StyleConstants.noneKeyword);
    }
}
