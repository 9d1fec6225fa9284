/*
 * Handles flood-opacity as a single number. Parsing accepts only two lexical unit kinds, one read
 * as a float and one as an integer, and wraps either in a DimensionValue with primitive type 1.
 * Resolution runs the base logic first and then clamps the number into the range 0 to 1, with ONE
 * as the initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.predefined.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class FloodOpacity extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "flood-opacity";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.FLOOD_OPACITY;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return KnownValues.ONE;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver context) {
        // Any lexical unit type other than 13 and 14 raises an unsupported-unit error, and there
        // is no keyword fallback in this converter.
        switch (component.getLexicalUnitType()) {
            case 13:
                return new DimensionValue(component.getFloatValue(), 1);
            case 14:
                return new DimensionValue(component.getIntegerValue(), 1);
            default:
                throw CssErrors.unsupportedLexicalUnit(component.getLexicalUnitType());
        }
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String property, ComputedStyle computedStyle, CSSValue fromValue, int minimumTargetPriority) {
        // The cast requires the base resolution to yield a DimensionValue for this property, and
        // the float is read in the value's own primitive type.
        DimensionValue returnValue = (DimensionValue) super.resolveOrDefault(element, resolver, property, computedStyle, fromValue, minimumTargetPriority);
        float value = returnValue.getFloatValue(returnValue.getPrimitiveType());
        // clamp the opacity to [0, 1]
        if (value < 0.0F) {
            return KnownValues.ZERO;
        }
        // Example: 1.4 resolves to the shared ONE, -0.2 to ZERO, and 0.5 is returned as the same
        // object that came back from the base call.
        return value > 1.0F ? KnownValues.ONE : returnValue;
    }
}
