/*
 * Resolves the speak property through the inherited initial-keyword parsing, with a three-entry
 * table that maps normal, none and spell-out to shared style constants. The class supplies only
 * the name, the location and that table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class SpeakProperty extends InitialKeywordParser
{
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "speak";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.SPEAK;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return SpeakProperty.keywordValues;
    }

    static {
        (SpeakProperty.keywordValues = new StringMap<Element2>()).put("normal", CssValues.StyleConstants.normalKeyword);
        // The none and spell-out entries reuse the constant objects that other property tables in
        // this package also hold.
        SpeakProperty.keywordValues.put("none", CssValues.StyleConstants.noneKeyword);
        SpeakProperty.keywordValues.put("spell-out", CssValues.StyleConstants.spellOutKeyword);
    }
}
