/*
 * Maps the caption-side property to the CssPropertyName.CAPTION_SIDE slot. It gives
 * InitialKeywordParser a two-entry keyword table, top and bottom, each tied to a shared constant
 * from CssValues.StyleConstants.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName caption-side
 */
public class CaptionSide extends InitialKeywordParser {

    /**
     * Because the map is static, it is filled once when the class loads and shared by every
     * instance, and getLookup returns this same map object.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("top", CssValues.StyleConstants.topKeyword);
        keywords.put("bottom", CssValues.StyleConstants.bottomKeyword);
    }

    @Override
    public String getName() {
        return "caption-side";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.CAPTION_SIDE;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
