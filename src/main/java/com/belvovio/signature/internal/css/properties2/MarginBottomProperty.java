/*
 * Treats margin-bottom on top of InitialValueParser, with auto as its only table keyword and a
 * fixed name, kind number and non-terminal flag.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class MarginBottomProperty extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("auto", CssConstants.CssValues.AUTO);
    }

    @Override
    public String getName() {
        return ("margin-bottom");
    }

    @Override
    public int getKind() {
        return 163;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default ZERO is not in the keyword table, so a keyword lookup never returns it; only
        // auto maps through the table.
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
