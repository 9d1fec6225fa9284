/*
 * Declares page-break-after under CssPropertyName.PAGE_BREAK_AFTER and gives InitialKeywordParser
 * a table of five keywords: auto, always, avoid, left and right.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.css.CssPropertyName;

/**
 * CssPropertyName page-break-after
 */
public class PageBreakAfter extends InitialKeywordParser {

    /**
     * Filled once by the static block and shared by all instances, and getLookup returns this map
     * itself. Its left and right entries use the same leftKeyword and rightKeyword constants as
     * the Clear table.
     */
    private static StringMap<Element2> keywords = new StringMap();

    static {
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
        keywords.put("always", CssValues.StyleConstants.alwaysKeyword);
        keywords.put("avoid", CssValues.StyleConstants.avoidKeyword);
        keywords.put("left", CssValues.StyleConstants.leftKeyword);
        keywords.put("right", CssValues.StyleConstants.rightKeyword);
    }

    @Override
    public String getName() {
        return "page-break-after";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.PAGE_BREAK_AFTER;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
