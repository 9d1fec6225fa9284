/*
 * Declares inline-box-align, kind 148, through the initial-value parser base, with a map of two
 * keywords, initial and last, and last as its default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class InlineBoxAlign extends InitialValueParser {

    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        // The keyword initial is registered here as an ordinary entry that maps to the shared
        // INITIAL constant, alongside last, which is also the default.
        KEYWORDS.put("initial", CssConstants.CssValues.INITIAL);
        KEYWORDS.put("last", CssConstants.CssValues.LAST);
    }

    @Override
    public String getName() {
        return "inline-box-align";
    }

    @Override
    public int getKind() {
        return 148;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.LAST;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
