/*
 * Declares the pitch property as a named-value parser over five keywords from x-low to x-high,
 * defaulting to medium. The static table is filled once at class load and exposed through
 * getLookup, so every instance shares the same five mappings, and the default is one of them.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.NamedValueParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class PitchProperty extends NamedValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.add("x-low", CssValues.X_LOW);
        keywords.add("low", CssValues.LOW);
        keywords.add("medium", CssValues.MEDIUM);
        keywords.add("high", CssValues.HIGH);
        keywords.add("x-high", CssValues.X_HIGH);
    }

    public PitchProperty() {
    }

    @Override
    public String getName() {
        return "pitch";
    }

    @Override
    public int getKind() {
        return 212;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        // Returns the same constant that the medium keyword maps to.
        return CssValues.MEDIUM;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
