/*
 * Handles padding-bottom as a unit value with ZERO as its initial value. Parsing goes through
 * UnitValueConverter and then rejects negative dimension values. During resolution a specified
 * declaration is resolved normally, while an unspecified one takes its value from
 * padding-block-end, computed through the style resolver.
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

public class PaddingBottomProperty extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "padding-bottom";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PADDING_BOTTOM;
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
        // The base conversion runs first, and only int or float dimension results are
        // sign-checked. Keywords and other value kinds pass through untouched, and a null cast
        // result skips the check.
        CSSValue value = super.convert(component, matcher);
        AbstractPrimitiveValue primitive = TypeConverter.tryCast(value, AbstractPrimitiveValue.class);
        if (primitive != null && (TypeConverter.isInstanceOf(primitive, IntDimensionValue.class) || TypeConverter.isInstanceOf(primitive, DimensionValue.class))) {
            // The number is read in the value's own unit, so the sign test works for any unit. For
            // example -2px reads as -2 and throws an invalid-value error carrying its CSS text,
            // while 0px passes.
            if (primitive.getFloatValue(primitive.getPrimitiveType()) < 0) {
                throw CssErrors.invalidPropertyValue(primitive.getCSSText());
            }
        }
        return value;
    }

    @Override
    public CSSValue resolveOrDefault(Element el, StyleResolver matcher, String pseudo, ComputedStyle style, CSSValue sourceValue, int index) {
        StyleProperty sp = style.getProperty(index);
        // A missing or unspecified entry at this index means padding-bottom was not declared for
        // the element, so the computed padding-block-end is returned in its place. A declared
        // value goes on to the base resolver.
        if (sp == null || !sp.isSpecified()) {
            // fall back to the logical block-end value
            return matcher.computeValue(el, pseudo, matcher.getPropertyIndexFor(PropertyId.PADDING_BLOCK_END));
        }

        return super.resolveOrDefault(el, matcher, pseudo, style, sourceValue, index);
    }
}
