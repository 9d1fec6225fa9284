/*
 * Converts and resolves the 'padding-top' property. Parsing goes through the unit-value conversion
 * of the base class, and convert then rejects any negative length-type result. The initial value
 * is the shared zero keyword. At resolution, resolveOrDefault checks the style property recorded
 * for the given pseudo-element, then either defers to the base class or computes the value against
 * the property index registered for width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PaddingTop extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "padding-top";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_TOP;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CSSKeywords.Common.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        // The base class does the actual parsing, and its result is returned unchanged unless the
        // sign check below throws.
        CSSValue value = super.convert(component, resolver);
        // A null cast result skips the sign check, so values that are not primitive pass through
        // untouched.
        AbstractPrimitiveValue primitiveValue = TypeConverter.cast(value, AbstractPrimitiveValue.class);
        // The specified values must not be negative
        if (primitiveValue != null && (TypeConverter.isInstance(primitiveValue, IntDimensionValue.class) || TypeConverter.isInstance(primitiveValue, DimensionValue.class))) {
            // The number is read in its own unit, so the test is only on its sign. Both -2px and
            // -0.5em are rejected, while 0 passes because the comparison is strict.
            float number = primitiveValue.getFloatValue(primitiveValue.getPrimitiveType());
            if (number < 0.0F) {
                throw CssErrors.invalidPropertyValue(primitiveValue.getCSSText());
            }
        }
        return value;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String name, ComputedStyle computedStyle, CSSValue value, int pseudoElement) {
        /* The percentages of the 'padding-top' or 'padding-bottom' refer to the width of the containing block. */
        StyleProperty styleProperty = computedStyle.getProperty(pseudoElement);
        // A recorded shorthand property is resolved by the base class. Otherwise, including when
        // no property is recorded for the pseudo-element, the value is computed using the width
        // property's index.
        if (styleProperty != null && styleProperty.isShorthand()) {
            return super.resolveOrDefault(element, resolver, name, computedStyle, value, pseudoElement);
        } else {
            return resolver.computeValue(element, name, resolver.getPropertyIndexFor(PropertyId.WIDTH));
        }
    }
}
