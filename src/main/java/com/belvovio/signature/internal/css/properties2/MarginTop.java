/*
 * Declares margin-top, kind 166, on the initial-value parser base; its keyword map holds only
 * auto, and its default is the ZERO constant.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class MarginTop extends InitialValueParser {

    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        // auto is the only keyword entry; the default ZERO is not a keyword and comes only from
        // getDefaultValue.
        KEYWORDS.put("auto", CssConstants.CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "margin-top";
    }

    @Override
    public int getKind() {
        return 166;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.ZERO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
