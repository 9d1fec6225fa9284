/*
 * Declares text-orientation as a keyword-only property. The table holds six keywords, with
 * sideways as its own entry next to sideways-right and sideways-left. Nothing here overrides
 * conversion, so InitialKeywordParser resolves values through getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class TextOrientationProperty extends InitialKeywordParser {
    /**
     * Each key maps to its own shared constant, so sideways, sideways-right and sideways-left
     * remain three distinct values after parsing.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("mixed", CssValues.StyleConstants.mixedKeyword);
        keywords.put("upright", CssValues.StyleConstants.uprightKeyword);
        keywords.put("sideways-right", CssValues.StyleConstants.sidewaysRightKeyword);
        keywords.put("sideways-left", CssValues.StyleConstants.sidewaysLeftKeyword);
        keywords.put("sideways", CssValues.StyleConstants.sidewaysKeyword);
        keywords.put("use-glyph-orientation", CssValues.StyleConstants.useGlyphOrientationKeyword);
    }

    @Override
    public String getName() {
        return "text-orientation";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.TextOrientation;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
