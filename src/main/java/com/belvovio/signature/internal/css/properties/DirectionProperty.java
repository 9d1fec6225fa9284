/*
 * Declares the direction property for the inherited InitialKeywordParser, with a lookup table that
 * holds just ltr and rtl.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class DirectionProperty extends InitialKeywordParser {
    /**
     * Static and filled once in the static initializer; it reaches the base class through
     * getLookup, not through getDictionary as in the StringConverter subclasses.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        keywords.put("ltr", StyleConstants.ltrKeyword);
        keywords.put("rtl", StyleConstants.rtlKeyword);
    }

    @Override
    public String getName() {
        return "direction";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Direction;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        return keywords;
    }
}
