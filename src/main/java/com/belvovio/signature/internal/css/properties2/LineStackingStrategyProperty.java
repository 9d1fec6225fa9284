/*
 * Defines line-stacking-strategy as a pure keyword property: four keywords in a shared static map
 * and inline-line-height as the default. It has no parsing or resolving logic of its own beyond
 * what KeywordTermParser supplies.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class LineStackingStrategyProperty extends KeywordTermParser {
    /**
     * Filled once in the static block; getLookup returns this same map to every caller.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<>();

    static {
        KEYWORDS.add("inline-line-height", CssValues.INLINE_LINE_HEIGHT);
        KEYWORDS.add("block-line-height", CssValues.BLOCK_LINE_HEIGHT);
        KEYWORDS.add("max-height", CssValues.MAX_HEIGHT);
        KEYWORDS.add("grid-height", CssValues.GRID_HEIGHT);
    }

    @Override
    public String getName() {
        return "line-stacking-strategy";
    }

    @Override
    public int getKind() {
        return 157;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.INLINE_LINE_HEIGHT;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
