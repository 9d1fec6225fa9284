/*
 * Declares page-break-inside under CssPropertyName.PAGE_BREAK_INSIDE and gives
 * InitialKeywordParser a keyword table holding only avoid and auto.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName page-break-inside
 */
public class PageBreakInside extends InitialKeywordParser {

    /**
     * Static and shared across instances, filled once at class load. Unlike the page-break-before
     * and page-break-after tables, it has no always, left or right entries.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("avoid", CssValues.StyleConstants.avoidKeyword);
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
    }

    @Override
    public String getName() {
        return "page-break-inside";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PAGE_BREAK_INSIDE;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
