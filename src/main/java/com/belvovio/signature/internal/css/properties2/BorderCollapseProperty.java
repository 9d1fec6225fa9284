/*
 * Treats border-collapse as a keyword property that accepts exactly two keywords, collapse and
 * separate. Each maps to its CssValue constant in a static table read through getLookup, and the
 * property reports itself as terminal with SEPARATE as its fallback.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class BorderCollapseProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("collapse", CssConstants.CssValues.COLLAPSE);
        keywords.put("separate", CssConstants.CssValues.SEPARATE);
    }

    @Override
    public String getName() {
        return ("border-collapse");
    }

    @Override
    public int getKind() {
        return 39;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default is the same constant that the keyword separate maps to in the table.
        return CssConstants.CssValues.SEPARATE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
