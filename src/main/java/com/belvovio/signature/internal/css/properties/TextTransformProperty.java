/*
 * Declares text-transform as a keyword-only property with five keywords, including none and
 * full-width. There is no convert override, so values are handled by InitialKeywordParser, which
 * reads this table through getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextTransformProperty extends InitialKeywordParser {
    /**
     * A shared static table filled once. Each key is a lowercase spelling mapped to a constant
     * from CssValues.StyleConstants, and getLookup returns the map itself.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("capitalize", CssValues.StyleConstants.capitalizeKeyword);
        keywords.put("uppercase", CssValues.StyleConstants.uppercaseKeyword);
        keywords.put("lowercase", CssValues.StyleConstants.lowercaseKeyword);
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("full-width", CssValues.StyleConstants.fullWidthKeyword);
    }

    @Override
    public String getName() {
        return "text-transform";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextTransform;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
