/*
 * Declares speak-as as a parser built on InitialValueParser, with a five-keyword table and normal
 * as the default. The table is static, filled once at class load and handed out by getLookup, so
 * every instance shares it.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.thirdparty.markup.core.internal.geometry4.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.typeregistry.KeywordMap;

public class SpeakAsProperty extends InitialValueParser {
    private static final KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        // Each entry maps one word to its own constant. Normal is shared with the default, so an
        // explicit normal and the default are the same object.
        keywords.add("normal", CssValues.NORMAL);
        keywords.add("spell-out", CssValues.SPELL_OUT);
        keywords.add("digits", CssValues.DIGITS);
        keywords.add("literal-punctuation", CssValues.LITERAL_PUNCTUATION);
        keywords.add("no-punctuation", CssValues.NO_PUNCTUATION);
    }

    public SpeakAsProperty() {
    }

    @Override
    public String getName() {
        return "speak-as";
    }

    @Override
    public int getKind() {
        return 231;
    }

    @Override
    public boolean isTerminal() {
        return true;
    }

    @Override
    public CssValue getDefaultValue() {
        return CssValues.NORMAL;
    }

    @Override
    public KeywordMap<CssValue> getLookup() {
        return keywords;
    }
}
