/*
 * Treats column-count on top of InitialValueParser, with auto as its only table keyword and AUTO
 * as its default, so the one keyword and the default are the same constant; the name, kind number
 * and non-terminal flag are fixed.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class ColumnCountProperty extends InitialValueParser {
    /**
     * Static and shared by all instances; it holds only the entry auto.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("auto", CssConstants.CssValues.AUTO);
    }

    @Override
    public String getName() {
        return ("column-count");
    }

    @Override
    public int getKind() {
        return 73;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
