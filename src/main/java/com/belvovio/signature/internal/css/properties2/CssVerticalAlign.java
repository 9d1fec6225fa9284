/*
 * Configures an initial-value parser for vertical-align. It sets kind 272, a non-terminal flag and
 * the default BASELINE, with a static table of eight keywords. The map is created at its
 * declaration and filled by the static block that follows, in textual order.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Parser for the 'vertical-align' CSS property.
 */
public class CssVerticalAlign extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssVerticalAlign() {
    }

    @Override
    public String getName() {
        return "vertical-align";
    }

    @Override
    public int getKind() {
        return 272;
    }

    @Override
    public boolean isTerminal() {
        return false;
    }

    @Override
    public CssValue getDefaultValue() {
        // BASELINE is also the first entry in the keyword table, under "baseline".
        return CssConstants.CssValues.BASELINE;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }

    static {
        keywords.add("baseline", CssConstants.CssValues.BASELINE);
        keywords.add("sub", CssConstants.CssValues.SUB);
        keywords.add("super", CssConstants.CssValues.SUPER);
        // Here "top" is a value keyword mapped to the TOP constant. In CssTop the same string is
        // the property name returned by getName.
        keywords.add("top", CssConstants.CssValues.TOP);
        keywords.add("text-top", CssConstants.CssValues.TEXT_TOP);
        keywords.add("middle", CssConstants.CssValues.MIDDLE);
        keywords.add("bottom", CssConstants.CssValues.BOTTOM);
        keywords.add("text-bottom", CssConstants.CssValues.TEXT_BOTTOM);
    }
}
