/*
 * Parses word-spacing with normal as its keyword and default. The parseTerm override then refuses
 * a result of kind 1 whose quote type is 2, raising the error from wrapIdentifier with the value's
 * text. All other results are returned as the base parser produced them.
 */
package com.belvovio.signature.internal.css.properties2;

import com.belvovio.signature.internal.typeregistry.KeywordMap;
import com.belvovio.signature.internal.c.a.s.internal.css2.InitialValueParser;
import com.belvovio.signature.internal.c.a.s.internal.elements.StyleResolver;
import com.belvovio.signature.internal.c.a.s.internal.syntax.CssTerm;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.CssConstants.CssValues;
import com.belvovio.signature.internal.c.a.s.internal.values.CssValue;
import com.belvovio.signature.internal.c.a.s.internal.geometry4.StringNode;

public class WordSpacingProperty extends InitialValueParser {

    private final static KeywordMap<CssValue> keywords = new KeywordMap<CssValue>();

    static {
        keywords.put("normal", CssValues.NORMAL);
    }

    @Override
    public String getName() {
        return "word-spacing";
    }

    @Override
    public int getKind() {
        return 287;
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

    @Override
    public CssValue parseTerm(CssTerm term, StyleResolver resolver) {
        CssValue value = super.parseTerm(term, resolver);
        // The cast to StringNode depends on every kind-1 value being a StringNode; a kind-1 value
        // of another class would throw ClassCastException. The call also needs a non-null result
        // from the base parser.
        if (value.getKind() == 1
                && ((StringNode) value).getQuoteType() == 2) {
            throw wrapIdentifier(value.getText());
        }
        return value;
    }
}
