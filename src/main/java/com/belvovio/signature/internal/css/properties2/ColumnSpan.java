/*
 * Describes the column-span property, a keyword-only property accepting none or all, with none as
 * default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.values.CssValue;

public class ColumnSpan extends KeywordTermParser {
    /**
     * A static map filled once and returned by getLookup, so all instances share it. The default
     * NONE is one of its two entries, so the default is also a value a style sheet can spell.
     */
    private static final KeywordMap<CssValue> keywords = new KeywordMap();

    static {
        keywords.put("none", CssConstants.CssValues.NONE);
        keywords.put("all", CssConstants.CssValues.ALL);
    }

    @Override
    public String getName() {
        return "column-span";
    }


    @Override
    public int getKind() {
        return 81;
    }


    @Override
    public boolean isTerminal() {
        return false;
    }


    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NONE;
    }


    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
