/*
 * Supplies the keyword table for border-image-source on top of the inherited gradient parsing. The
 * table holds only "none", mapped to the shared none constant.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.GradientParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.thirdparty.vendor.core.html.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class BorderImageSourceProperty extends GradientParser {
    /**
     * Static, so every instance shares one map, filled once when the class initializes.
     */
    private static StringMap<StyleValue> valueMap = new StringMap();

    @Override
    public String getName() {
        return "border-image-source";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.BorderImageSource;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        return valueMap;
    }

    static {
        valueMap.put("none", CssValues.StyleConstants.noneKeyword);
    }
}
