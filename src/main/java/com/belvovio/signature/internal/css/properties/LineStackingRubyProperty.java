/*
 * Declares line-stacking-ruby as an InitialKeywordParser property with two accepted keywords,
 * exclude-ruby and include-ruby, each resolving to a shared StyleConstants value.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class LineStackingRubyProperty extends InitialKeywordParser {
    
    /**
     * Class-level map filled once in the static block; getLookup returns this same object to every
     * caller, so an entry added here changes what every instance accepts.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("exclude-ruby", StyleConstants.ExcludeRubyKeyword);
        keywordValues.put("include-ruby", StyleConstants.IncludeRubyKeyword);
    }
    
    @Override
    public String getName() {
        return "line-stacking-ruby";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.LineStackingRuby;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
