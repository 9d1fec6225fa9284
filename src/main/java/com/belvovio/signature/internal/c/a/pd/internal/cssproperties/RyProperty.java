/*
 * Defines the "ry" property with the same rules as RxProperty: AUTO is the only registered keyword
 * and the starting value. Other values come from the inherited keyword-or-value conversion.
 * Dimension results that are negative are refused after conversion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.properties.KeywordOrValueProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class RyProperty extends KeywordOrValueProperty {
    /**
     * Static and final, so the single-entry map is built once and shared by all instances.
     */
    private static final com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> keywords;

    static {
        keywords = new com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue>(CSSValue.class);
        keywords.add("auto", CssValues.AUTO);
    }

    @Override
    public String getCssName() {
        return "ry";
    }

    @Override
    public PropertyId getValueType() {
        return com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId.RY;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssValues.AUTO;
    }

    @Override
    public com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        CSSValue value = super.convert(componentValue, styleResolver);
        // A null result from TypeConverter.as means the converted value is not an
        // AbstractPrimitiveValue; such values are returned without any range check.
        AbstractPrimitiveValue primitiveValue = TypeConverter.as(value, AbstractPrimitiveValue.class);
        if (primitiveValue != null) {
            // The check covers both IntDimensionValue and DimensionValue and reads the number in
            // the value's own type, so -0.5 is refused and 0 is allowed, since the comparison is
            // strictly below zero.
            if ((TypeConverter.is(primitiveValue, IntDimensionValue.class)
                    || TypeConverter.is(primitiveValue, DimensionValue.class)) && primitiveValue.getFloatValue(
                            primitiveValue.getPrimitiveType()) < 0.0f) {
                // The error reports the offending value's CSS text.
                throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
            }
        }
        return value;
    }
}
