/*
 * Configures an identifier parser for cue-after. It sets kind 88, a non-terminal flag and the
 * default NONE. Its keyword table has one entry, "none", which maps to the same constant as the
 * default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.IdentifierValueParser2;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssCueAfter extends IdentifierValueParser2 {
    private static final KeywordMap<CssValue> keywords;

    public CssCueAfter() {
    }

    @Override
    public String getName() {
        return "cue-after";
    }

    @Override
    public int getKind() {
        return 88;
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

    static {
        // The final field has no initialiser at its declaration, so this block must create the map
        // before any add call. Placing an add above this assignment would not compile.
        keywords = new KeywordMap<CssValue>();
        keywords.add("none", CssConstants.CssValues.NONE);
    }
}
