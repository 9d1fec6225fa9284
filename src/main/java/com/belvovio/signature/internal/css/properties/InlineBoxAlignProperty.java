/*
 * Registers the inline-box-align property with a converter whose keyword map knows two words,
 * initial and last, each tied to a shared StyleConstants value; the rest of the conversion comes
 * from DictionaryConverter.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.css.CssPropertyName;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.StyleConstants;

public class InlineBoxAlignProperty extends DictionaryConverter {
    
    /**
     * Static and filled once when the class is initialized, so every instance returns this same
     * map from getDictionary.
     */
    private static StringMap<Element2> keywordValues = new StringMap<Element2>();
    static {
        keywordValues.put("initial", StyleConstants.InitialKeyword);
        keywordValues.put("last", StyleConstants.LastKeyword);
    }
    
    @Override
    public String getName() {
        return "inline-box-align";
    }
    
    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.InlineBoxAlign;
    }
    
    @Override
    public StringMap<Element2> getDictionary() {
        return keywordValues;
    }
    
}
