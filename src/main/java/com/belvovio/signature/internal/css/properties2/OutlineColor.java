/*
 * Declares outline-color, kind 189, on the identifier-value parser base, supplying a one-keyword
 * map for invert, which is also the default value.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class OutlineColor extends IdentifierValueParser {

    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("invert", CssConstants.CssValues.INVERT);
    }

    /**
     * The base class reads this map through getLookup3 instead of the getLookup used by the
     * keyword-based properties in this package; it is protected, not public.
     */
    @Override
    protected KeywordMap<CssValue> getLookup3() {
        return KEYWORDS;
    }

    @Override
    public String getName() {
        return "outline-color";
    }

    @Override
    public int getKind() {
        return 189;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.INVERT;
    }
}
