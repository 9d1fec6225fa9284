/*
 * Declares list-style-position with a two-keyword lookup, inside and outside. The list-style
 * shorthand fetches this lookup through the context and checks identifiers against it to route
 * them here.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class ListStylePositionProperty extends InitialKeywordParser {
    
    /**
     * Static map filled once before use; every caller of getLookup, the shorthand included, sees
     * this same instance.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("inside", StyleConstants.InsideKeyword);
        keywordValues.put("outside", StyleConstants.OutsideKeyword);
    }
    
    @Override
    public String getName() {
        return "list-style-position";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.ListStylePosition;
    }
    
    @Override
    public StringMap<Element2> getLookup() {
        return keywordValues;
    }
    
}
