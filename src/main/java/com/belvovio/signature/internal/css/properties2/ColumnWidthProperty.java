/*
 * Supplies column-width with auto as both its only keyword and its default, and leaves all other
 * term parsing to the inherited initial-value parser.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class ColumnWidthProperty extends InitialValueParser {

    /**
     * The map is filled at class load with the single auto entry and is returned unchanged by
     * getLookup to every caller.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("auto", CssValues.AUTO);
    }

    @Override
    public String getName() {
        return "column-width";
    }

    @Override
    public int getKind() {
        return 82;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
