/*
 * Defines stop-opacity as a single, non-list value whose initial value is the ONE keyword. Parsing
 * accepts only lexical unit types 13 and 14, read as an integer and a float. Each is wrapped in a
 * DimensionValue of primitive type 1, and any other type throws. At resolve time the inherited
 * resolution runs first, and only then is the number limited to the zero-to-one range.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;

public class StopOpacityProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "stop-opacity";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STOP_OPACITY;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ONE;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        switch (componentValue.getLexicalUnitType()) {
            case 13:
                // Integer input is stored the same way as float input, with no range check here; a
                // value of 2 is accepted now and only limited later in resolveOrDefault.
                return new DimensionValue(componentValue.getIntegerValue(), 1);
            case 14:
                return new DimensionValue(componentValue.getFloatValue(), 1);
            default:
                throw CssErrors.unsupportedLexicalUnit(componentValue.getLexicalUnitType());
        }
    }

    // Clamps the resolved opacity to the range [0, 1].
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String name, ComputedStyle computedStyle, CSSValue value, int i) {
        // Relies on the superclass returning a DimensionValue; any other value type makes this
        // cast throw ClassCastException.
        DimensionValue dimensionValue = (DimensionValue) super.resolveOrDefault(element, styleResolver, name, computedStyle, value, i);
        float floatValue = dimensionValue.getFloatValue(dimensionValue.getPrimitiveType());
        if (floatValue < 0.0F) {
            return CssKeywords.ZERO;
        }
        // Example: 1.5 yields ONE, -0.2 yields ZERO above, and 0.4 keeps the original value
        // object; exactly 0 and exactly 1 also pass through unchanged.
        return floatValue > 1.0f ? CssKeywords.ONE : dimensionValue;
    }
}
