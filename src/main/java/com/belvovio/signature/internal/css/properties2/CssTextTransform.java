/*
 * Configures a keyword term parser for text-transform. It sets kind 260, a terminal flag and the
 * default NONE. A static table maps five keywords to CssValue constants.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.KeywordTermParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Keyword term parser for the 'text-transform' CSS property.
 */
public class CssTextTransform extends KeywordTermParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssTextTransform() {
    }

    @Override
    public String getName() {
        return "text-transform";
    }

    @Override
    public int getKind() {
        return 260;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // The default is the NONE constant itself, not looked up through the "none" entry. If
        // either one changes, the two must be kept in step by hand.
        return CssConstants.CssValues.NONE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("capitalize", CssConstants.CssValues.CAPITALIZE);
        keywords.add("uppercase", CssConstants.CssValues.UPPERCASE);
        keywords.add("lowercase", CssConstants.CssValues.LOWERCASE);
        // "none" is listed fourth. It is the one entry here whose constant matches
        // getDefaultValue.
        keywords.add("none", CssConstants.CssValues.NONE);
        keywords.add("full-width", CssConstants.CssValues.FULL_WIDTH);
    }
}
