/*
 * Defines stroke-opacity as a list property starting at ONE. Parsing accepts lexical unit types
 * 13, 14 and 23 and stores each as a DimensionValue of primitive type 1, dividing type 23 by 100
 * first; any other type throws. After the inherited resolution the number is limited to the
 * zero-to-one range. A value outside that range is replaced by the shared ZERO or ONE keyword.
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

public class StrokeOpacityProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "stroke-opacity";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.STROKE_OPACITY;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ONE;
    }

    @Override
    public CSSValue convert(ComponentValue componentValue, StyleResolver styleResolver) {
        switch (componentValue.getLexicalUnitType()) {
            case 13:
                return new DimensionValue(componentValue.getIntegerValue(), 1);
            case 14:
                return new DimensionValue(componentValue.getFloatValue(), 1);
            case 23:
                // Type 23 is scaled down by 100, so 50 becomes 0.5 and 250 becomes 2.5, which
                // resolveOrDefault later turns into ONE.
                return new DimensionValue(componentValue.getFloatValue() / 100.0f, 1);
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
        // Exactly 0 and exactly 1 keep the original value object; only values strictly outside the
        // range are swapped for the keywords.
        return floatValue > 1.0f ? CssKeywords.ONE : dimensionValue;
    }
}
