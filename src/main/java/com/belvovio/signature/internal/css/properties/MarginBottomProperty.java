/*
 * Declares margin-bottom by its name and CssPropertyName slot, with auto as the only keyword in
 * its map; the margin shorthand writes its third value under this same name.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class MarginBottomProperty extends DictionaryConverter {
    
    /**
     * Shared static map filled when the class loads; getDictionary returns this same instance.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("auto", StyleConstants.AutoKeyword);
    }
    
    @Override
    public String getName() {
        return "margin-bottom";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.MarginBottom;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return keywordValues;
    }
    
}
