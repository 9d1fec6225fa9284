/*
 * Declares hyphens as a keyword-only property accepting none, manual and auto. There is no convert
 * override, so value handling is whatever InitialKeywordParser provides, using the table that
 * getLookup returns.
 */
package com.belvovio.signature.internal.css.properties;

import com.belvovio.signature.internal.c.a.a.g.cache2.StringMap;
import com.belvovio.signature.internal.c.a.a.g.parsers.InitialKeywordParser;
import com.belvovio.signature.internal.c.a.a.g.values.CssValues;
import com.belvovio.signature.internal.c.a.a.g.values.Element2;
import com.belvovio.signature.internal.css.CssPropertyName;

public class HyphensProperty extends InitialKeywordParser {
    /**
     * Static and filled once at class load, so all instances share the same three entries.
     */
    private static StringMap<Element2> keywords = new StringMap<Element2>();

    static {
        keywords.put("none", CssValues.StyleConstants.noneKeyword);
        keywords.put("manual", CssValues.StyleConstants.manualKeyword);
        keywords.put("auto", CssValues.StyleConstants.autoKeyword);
    }

    @Override
    public String getName() {
        return "hyphens";
    }

    @Override
    public CssPropertyName getLocation() {
        return CssPropertyName.Hyphens;
    }

    @Override
    public StringMap<Element2> getLookup() {
        return keywords;
    }
}
