/*
 * Resolves ruby-position through the inherited initial-keyword parsing. A four-entry table maps
 * before, after, inter-character and inline to shared style constants; the class supplies only the
 * name, the location and that table.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class RubyPositionProperty extends InitialKeywordParser
{
    /**
     * Filled once in the static block at class initialisation; every instance returns this same
     * map from getLookup.
     */
    private static StringMap<Element2> keywordValues;
    
    @Override
    public String getName() {
        return "ruby-position";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.RUBY_POSITION;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return RubyPositionProperty.keywordValues;
    }

    static {
        (RubyPositionProperty.keywordValues = new StringMap<Element2>()).put("before", CssValues.StyleConstants.beforeKeyword);
        RubyPositionProperty.keywordValues.put("after", CssValues.StyleConstants.afterKeyword);
        RubyPositionProperty.keywordValues.put("inter-character", CssValues.StyleConstants.interCharacterKeyword);
        RubyPositionProperty.keywordValues.put("inline", CssValues.StyleConstants.inlineKeyword);
    }
}
