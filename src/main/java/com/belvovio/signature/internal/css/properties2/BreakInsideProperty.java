/*
 * Registers the break-inside keywords against shared value constants for the keyword-term base
 * parser, which reads them through getLookup; auto is the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;

public class BreakInsideProperty extends KeywordTermParser {

    /**
     * A single class-wide map is filled once by the static block at class load, so every instance
     * and every getLookup call sees the same entries.
     */
    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        // Thirteen words are registered, among them the avoid-page, avoid-column and avoid-region
        // forms. A word absent from this table has no entry in the lookup.
        keywords.put("auto", CssValues.AUTO);
        keywords.put("avoid", CssValues.AVOID);
        keywords.put("always", CssValues.ALWAYS);
        keywords.put("page", CssValues.PAGE);
        keywords.put("left", CssValues.LEFT);
        keywords.put("right", CssValues.RIGHT);
        keywords.put("recto", CssValues.RECTO);
        keywords.put("verso", CssValues.VERSO);
        keywords.put("column", CssValues.COLUMN);
        keywords.put("region", CssValues.REGION);
        keywords.put("avoid-page", CssValues.AVOID_PAGE);
        keywords.put("avoid-column", CssValues.AVOID_COLUMN);
        keywords.put("avoid-region", CssValues.AVOID_REGION);
    }

    @Override
    public String getName() {
        return "break-inside";
    }

    @Override
    public int getKind() {
        return 293;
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
