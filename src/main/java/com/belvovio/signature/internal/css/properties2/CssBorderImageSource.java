/*
 * Configures a gradient-capable parser for border-image-source. It gives the parser its name, the
 * kind number 45, a non-terminal flag and the default NONE. Its keyword table holds a single
 * entry, "none", which maps to that same default constant.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.CssGradientParser;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssValue;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

/**
 * Parser for the 'border-image-source' CSS property.
 */
public class CssBorderImageSource extends CssGradientParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    public CssBorderImageSource() {
    }

    @Override
    public String getName() {
        return "border-image-source";
    }

    @Override
    public int getKind() {
        return 45;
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
        // Returns the static map itself, not a copy. Any entry a caller adds would therefore show
        // up for every instance of this parser.
        return keywords;
    }

    static {
        keywords.add("none", CssConstants.CssValues.NONE);
    }
}
