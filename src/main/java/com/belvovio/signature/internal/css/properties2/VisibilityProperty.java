/*
 * Treats visibility as a terminal keyword property whose static table maps visible, hidden and
 * collapse to CssValue constants read through getLookup, with VISIBLE as the fallback.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class VisibilityProperty extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<>();

    static {
        keywords.put("visible", CssConstants.CssValues.VISIBLE);
        keywords.put("hidden", CssConstants.CssValues.HIDDEN);
        // collapse maps to the same COLLAPSE constant that border-collapse uses, so the two
        // properties share one value object for it.
        keywords.put("collapse", CssConstants.CssValues.COLLAPSE);
    }

    @Override
    public String getName() {
        return ("visibility");
    }

    @Override
    public int getKind() {
        return 273;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.VISIBLE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

}
