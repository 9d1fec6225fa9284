/*
 * Supplies the keyword table for border-bottom-width, mapping thin, medium and thick to shared
 * constants that the inherited dictionary conversion looks up through getDictionary.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.DictionaryConverter;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderBottomWidthProperty extends DictionaryConverter {
    /**
     * Static and filled in the class's static initializer, so every instance reads the same three
     * entries.
     */
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-bottom-width";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderBottomWidth;
    }

    @Override
    public StringMap<StyleValue> getDictionary() {
        return valueMap;
    }

    static {
        valueMap.put("thin", CssValues.StyleConstants.thinKeyword);
        valueMap.put("medium", CssValues.StyleConstants.mediumKeyword);
        valueMap.put("thick", CssValues.StyleConstants.thickKeyword);
    }
}
