/*
 * Turns a text-emphasis-style declaration into either a keyword value or a custom string mark.
 * convert looks only at the type of the token it is given. An identifier is looked up by its text
 * in the static keyword table and must match one of the eight registered names. A string token
 * becomes an IdentifierValue built from its text, and any other token type raises an
 * unexpected-token error. The initial value is the shared NONE keyword.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrInitialConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class TextEmphasisStyleProperty extends IdentOrInitialConverter {
    /**
     * Filled once by the static block. getKeywords hands out this same map, so convert and any
     * caller of getKeywords see the same entries.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<>(CSSValue.class);

    static {
        keywordValues.add("none", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE);
        keywordValues.add("filled", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.FILLED);
        keywordValues.add("open", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.OPEN);
        keywordValues.add("dot", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.DOT);
        keywordValues.add("circle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.CIRCLE);
        keywordValues.add("double-circle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.DOUBLE_CIRCLE);
        keywordValues.add("triangle", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.TRIANGLE);
        keywordValues.add("sesame", com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.SESAME);
    }

    @Override
    public String getCssName() {
        return "text-emphasis-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_EMPHASIS_STYLE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CSSKeywords.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        switch (value.getType()) {
            // identifier: one of the keywords
            case 35:
                // Looks up the raw token text. For example, "sesame" returns SESAME, while an
                // unregistered name such as "square" gets null back and is reported as an invalid
                // value with that text.
                CSSValue result = (CSSValue) getKeywords().get(value.getText());
                if (result == null) throw invalidValueError(value.getText());
                return result;
            // string: custom emphasis mark
            case 36:
                // The text is wrapped without checking the keyword table, so a quoted "dot" stays
                // a custom mark and does not become the DOT keyword.
                return IdentifierValue.ofString(value.getText());
            default:
                throw unexpectedTokenError(value.getType());
        }
    }
}
