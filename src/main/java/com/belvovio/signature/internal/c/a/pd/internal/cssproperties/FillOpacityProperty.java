/*
 * Maps the fill-opacity property: integer, float and percentage tokens become unitless
 * DimensionValues, and the resolved value is clamped to the range 0 to 1. convert runs on parsed
 * tokens. resolveOrDefault runs later and needs the superclass to return a DimensionValue.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

/**
 * fill-opacity
 */
public class FillOpacityProperty extends UnitValueConverter {

    @Override
    public String getCssName() {
        return "fill-opacity";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FILL_OPACITY;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.ONE;
    }

    @Override
    public CSSValue convert(ComponentValue lv, StyleResolver resolver) {
        // Only lexical unit types 13, 14 and 23 are accepted. Type 13 is read with getIntegerValue
        // and type 14 with getFloatValue. Each accepted type builds a DimensionValue with the same
        // second argument, 1, and any other type throws.
        switch (lv.getLexicalUnitType()) {
            case 13:
                return new DimensionValue(lv.getIntegerValue(), 1);
            case 14:
                return new DimensionValue(lv.getFloatValue(), 1);
            case 23:
                // percentage, scaled to a fraction
                return new DimensionValue(lv.getFloatValue() / 100.0F, 1);
            default:
                throw CssErrors.unsupportedLexicalUnit(lv.getLexicalUnitType());
        }
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String name, ComputedStyle parent, CSSValue value, int depth) {
        // The cast needs the resolved value to be a DimensionValue, which is what convert builds.
        // A value of any other class would throw ClassCastException here.
        DimensionValue result = (DimensionValue) super.resolveOrDefault(element, resolver, name, parent, value, depth);
        float opacity = result.getFloatValue(result.getPrimitiveType());
        // Out-of-range values are clamped, not rejected: 1.5 returns the shared ONE constant and
        // -0.2 returns ZERO. Values from 0 to 1, both ends included, return the resolved object
        // unchanged.
        if (opacity < 0.0f) {
            return CssConstants.ZERO;
        }
        if (opacity > 1.0f) {
            return CssConstants.ONE;
        }
        return result;
    }

}
