/*
 * Defines overflow-y for the IdentConverter base with the same four keywords as overflow-x
 * (visible, hidden, scroll, auto), VISIBLE as the initial value and no list form. INITIAL is
 * turned into VISIBLE before the base class resolves anything else.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class OverflowYProperty extends IdentConverter {
    /**
     * Static table shared across instances, populated once in the static block and returned as is
     * by getKeywords.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static {
        keywordValues.put("visible", CssKeywords.VISIBLE);
        keywordValues.put("hidden", CssKeywords.HIDDEN);
        keywordValues.put("scroll", CssKeywords.SCROLL);
        keywordValues.put("auto", CssKeywords.AUTO);
    }

    @Override
    public String getCssName() {
        return "overflow-y";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.OVERFLOW_Y;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.VISIBLE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywordValues;
    }

    @Override
    public CSSValue resolveOrDefault(Element el, StyleResolver matcher, String pseudo, ComputedStyle style, CSSValue sourceValue, int index) {
        if (CSSValue.op_Equality(sourceValue, CssKeywords.INITIAL)) {
            return getInitialValue();
        }
        return super.resolveOrDefault(el, matcher, pseudo, style, sourceValue, index);
    }
}
