/*
 * Declares hanging-punctuation under CssPropertyName.HANGING_PUNCTUATION and, through getLookup,
 * gives NamedReferenceConverter a table of five keywords: none, first, last, allow-end and
 * force-end.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.NamedReferenceConverter;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName hanging-punctuation
 */
public class HangingPunctuation extends NamedReferenceConverter {

    /**
     * One static map, shared by every instance and filled once at class load; the hyphenated names
     * are stored exactly as written, each mapped to its own StyleConstants object.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("first", CssValues.StyleConstants.firstKeyword);
        keywords.put("last", CssValues.StyleConstants.lastKeyword);
        keywords.put("allow-end", CssValues.StyleConstants.allowEndKeyword);
        keywords.put("force-end", CssValues.StyleConstants.forceEndKeyword);
    }

    @Override
    public String getName() {
        return "hanging-punctuation";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.HANGING_PUNCTUATION;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
