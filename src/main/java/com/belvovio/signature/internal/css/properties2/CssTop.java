/*
 * Configures an initial-value parser for the top property. It sets kind 262, a non-terminal flag
 * and the default AUTO. The keyword table holds only "auto", which maps to that same default.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class CssTop extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords;

    public CssTop() {
    }

    @Override
    public String getName() {
        return "top";
    }

    @Override
    public int getKind() {
        return 262;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssConstants.CssValues.AUTO;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        // The field is a blank final, so it is assigned here before its single entry is added.
        keywords = new KeywordMap<CssValue>();
        keywords.add("auto", CssConstants.CssValues.AUTO);
    }
}
