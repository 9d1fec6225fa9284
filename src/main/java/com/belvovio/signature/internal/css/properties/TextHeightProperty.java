/*
 * Declares text-height as a keyword-only property accepting auto, font-size, text-size and
 * max-size. There is no convert override, so values go through InitialKeywordParser and the table
 * from getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextHeightProperty extends InitialKeywordParser {
    /**
     * Static, filled once when the class loads and shared by every instance. Each entry maps a
     * lowercase spelling to a shared constant.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
        keywords.put("font-size", CssValues.StyleConstants.fontSizeKeyword);
        keywords.put("text-size", CssValues.StyleConstants.textSizeKeyword);
        keywords.put("max-size", CssValues.StyleConstants.maxSizeKeyword);
    }

    @Override
    public String getName() {
        return "text-height";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextHeight;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
