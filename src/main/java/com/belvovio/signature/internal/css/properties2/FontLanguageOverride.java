/*
 * Declares font-language-override, kind 115, on the function-call parser base, with a keyword map
 * holding only "normal", which is also the default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.FunctionCallParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class FontLanguageOverride extends FunctionCallParser {

    /**
     * Single-entry map shared by all instances; the value stored for "normal" is the same constant
     * that getDefaultValue returns.
     */
    private static final KeywordMap<CssValue> KEYWORDS = new KeywordMap<CssValue>();

    static {
        KEYWORDS.put("normal", CssConstants.CssValues.NORMAL);
    }

    @Override
    public int getKind() {
        return 115;
    }

    @Override
    public String getName() {
        return "font-language-override";
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return KEYWORDS;
    }
}
