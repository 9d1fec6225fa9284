/*
 * Handles border-left-style, which takes exactly one of ten line-style keywords and defaults to
 * NONE. The table supplies the keywords to the inherited IdentConverter. resolveOrDefault resolves
 * the INITIAL value to NONE directly. BorderLeftWidth reads this property's computed value to
 * decide whether the left border has any width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderLeftStyle extends IdentConverter {
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<CSSValue>(CSSValue.class);
        // Every accepted keyword maps to a shared KnownValues constant. That is why
        // BorderLeftWidth can test the computed style against NONE and HIDDEN with op_Equality.
        keywords.put("none", KnownValues.NONE);
        keywords.put("hidden", KnownValues.HIDDEN);
        keywords.put("dotted", KnownValues.DOTTED);
        keywords.put("dashed", KnownValues.DASHED);
        keywords.put("solid", KnownValues.SOLID);
        keywords.put("double", KnownValues.DOUBLE);
        keywords.put("groove", KnownValues.GROOVE);
        keywords.put("ridge", KnownValues.RIDGE);
        keywords.put("inset", KnownValues.INSET);
        keywords.put("outset", KnownValues.OUTSET);
    }

    @Override
    public String getCssName() {
        return "border-left-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_LEFT_STYLE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver resolver, String pseudoElement, ComputedStyle resolveOn, CSSValue value, int specificity) {
        // INITIAL is answered here without calling the superclass, and the answer matches
        // getInitialValue. Every other value, including ordinary keywords, takes the inherited
        // path.
        if (CSSValue.op_Equality(value, KnownValues.INITIAL)) {
            return KnownValues.NONE;
        }
        return super.resolveOrDefault(e, resolver, pseudoElement, resolveOn, value, specificity);
    }
}
