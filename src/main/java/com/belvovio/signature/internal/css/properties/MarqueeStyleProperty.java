/*
 * Declares the marquee-style property for the inherited InitialKeywordParser and supplies a lookup
 * of three keywords: scroll, slide and alternate.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues.StyleConstants;
import com.belvovio.signature.internal.core.document.rendering.css.values.StyleValue;
import com.belvovio.signature.internal.css.CssPropertyName;

public class MarqueeStyleProperty extends InitialKeywordParser {
    /**
     * Static and shared: created once when the class loads, then returned as is by getLookup, so
     * every instance sees the same three entries.
     */
    private static StringMap<StyleValue> keywords;

    static {
        keywords = new StringMap<StyleValue>();
        keywords.put("scroll", StyleConstants.scrollKeyword);
        keywords.put("slide", StyleConstants.slideKeyword);
        keywords.put("alternate", StyleConstants.alternateKeyword);
    }

    @Override
    public String getName() {
        return "marquee-style";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.MarqueeStyle;
    }

    @Override
    public StringMap<StyleValue> getLookup() {
        return keywords;
    }
}
