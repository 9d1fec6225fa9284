/*
 * Defines "stroke-miterlimit" on top of NumberProperty, with DEFAULT_MITER_LIMIT as its starting
 * value. convert lets the base class parse the token. For a primitive result, it keeps the value
 * only if its masked primitive type is 1 and its number is at least 1.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.properties.NumberProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class StrokeMiterLimitProperty extends NumberProperty {
    @Override
    public String getCssName() {
        return "stroke-miterlimit";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.STROKE_MITERLIMIT;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssValues.DEFAULT_MITER_LIMIT;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {

        // Parsing itself, and any error it raises, stays with NumberProperty; the checks below
        // only narrow what it returns.
        CSSValue value = super.convert(componentValue, styleResolver);
        AbstractPrimitiveValue primitiveValue = TypeConverter.as(value, AbstractPrimitiveValue.class);

        if (primitiveValue != null) {
            // Masking with 0xffff compares only the low 16 bits of the type code, so a value of
            // any other type is refused with its CSS text.
            if ((primitiveValue.getPrimitiveType() & 0xffff) != 1) {
                throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
            }

            // The bound is inclusive: 1 and 4 are accepted, while 0.5 throws.
            if (primitiveValue.getFloatValue(1) < 1) {
                throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
            }
        }

        return primitiveValue;
    }
}
