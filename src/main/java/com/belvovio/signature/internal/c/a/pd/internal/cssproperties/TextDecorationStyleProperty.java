/*
 * Converts text-decoration-style keywords through a static keyword map and gives solid as the
 * initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CSSIdentifierValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class TextDecorationStyleProperty extends IdentConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<CSSValue>(CSSValue.class);

    static {
        // The solid, double, dotted and dashed entries reuse the BORDER_* identifier constants, so
        // they resolve to the same values as the matching border styles; only wavy has a constant
        // of its own.
        keywords.put("solid", CSSIdentifierValue.BORDER_SOLID);
        keywords.put("double", CSSIdentifierValue.BORDER_DOUBLE);
        keywords.put("dotted", CSSIdentifierValue.BORDER_DOTTED);
        keywords.put("dashed", CSSIdentifierValue.BORDER_DASHED);
        keywords.put("wavy", CSSIdentifierValue.WAVY);
    }

    @Override
    public String getCssName() {
        return "text-decoration-style";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.TEXT_DECORATION_STYLE;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // This is the constant stored for solid, so the initial value and an explicit solid give
        // the same value.
        return CSSIdentifierValue.BORDER_SOLID;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
