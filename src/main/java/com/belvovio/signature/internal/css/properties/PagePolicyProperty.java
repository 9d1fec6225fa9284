/*
 * Declares page-policy as a keyword-only property accepting start, first and last. With no convert
 * override, conversion comes from InitialKeywordParser using the map from getLookup.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class PagePolicyProperty extends InitialKeywordParser {
    /**
     * Filled once in the static block and shared across instances; getLookup returns this map
     * directly.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("start", CssValues.StyleConstants.startKeyword);
        keywords.put("first", CssValues.StyleConstants.firstKeyword);
        keywords.put("last", CssValues.StyleConstants.lastKeyword);
    }

    @Override
    public String getName() {
        return "page-policy";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PagePolicy;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
