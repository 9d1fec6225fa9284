/*
 * Handles padding-left as a non-negative unit value with ZERO as its initial value. Conversion
 * defers to UnitValueConverter and then throws for a negative dimension. When the element has no
 * specified padding-left, resolution picks the logical inline padding that sits on the left for
 * the element's direction and computes that property through the style resolver instead.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.keywords.CssKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PaddingLeftProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "padding-left";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_LEFT;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssKeywords.ZERO;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver matcher) {
        CSSValue value = super.convert(component, matcher);
        // Only IntDimensionValue and DimensionValue results are sign-checked. Other primitives and
        // keywords are returned as converted, and a null cast result skips the check entirely.
        AbstractPrimitiveValue primitive = TypeConverter.tryCast(value, AbstractPrimitiveValue.class);
        if (primitive != null && (TypeConverter.isInstanceOf(primitive, IntDimensionValue.class) || TypeConverter.isInstanceOf(primitive, DimensionValue.class))) {
            // The comparison uses the value's own primitive unit: -0.5em gives -0.5 and throws an
            // invalid-value error with the value's CSS text, while 0 or any positive length is
            // returned unchanged.
            if (primitive.getFloatValue(primitive.getPrimitiveType()) < 0) {
                throw CssErrors.invalidPropertyValue(primitive.getCSSText());
            }
        }
        return value;
    }

    @Override
    public CSSValue resolveOrDefault(Element el, StyleResolver matcher, String pseudo, ComputedStyle style, CSSValue sourceValue, int index) {
        StyleProperty sp = style.getProperty(index);
        // The direction comes from the style being resolved. LTR maps the left side to
        // padding-inline-start, and any other direction value, such as RTL, maps it to
        // padding-inline-end. A specified padding-left skips this and is resolved by the base
        // class.
        if (sp == null || !sp.isSpecified()) {
            // fall back to the logical inline property that lies on the left side for the current direction
            return matcher.computeValue(el, pseudo, matcher.getPropertyIndexFor(CSSValue.op_Equality(style.getValue(PropertyId.DIRECTION), CssKeywords.LTR) ? PropertyId.PADDING_INLINE_START : PropertyId.PADDING_INLINE_END));
        }

        return super.resolveOrDefault(el, matcher, pseudo, style, sourceValue, index);
    }
}
