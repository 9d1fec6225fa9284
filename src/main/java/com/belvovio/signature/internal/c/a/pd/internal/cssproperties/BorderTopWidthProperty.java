/*
 * Handles border-top-width: the keywords thin, medium and thick map to shared constants, and
 * MEDIUM is the initial value. convert takes what IdentOrUnitConverter produces, then rejects
 * primitive type 2 values and negative lengths. resolveOrDefault first computes the element's
 * border-top-style through the resolver and returns ZERO when that style is NONE or HIDDEN;
 * otherwise it defers to the inherited resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;

public class BorderTopWidthProperty extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static {
        keywords.put("thin", CssConstants.THIN);
        keywords.put("medium", CssConstants.MEDIUM);
        keywords.put("thick", CssConstants.THICK);
    }

    @Override
    public String getCssName() {
        return "border-top-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_TOP_WIDTH;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return CssConstants.MEDIUM;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValue cssValue = super.convert(value, resolver);
        // A value type of 1 is what makes the cast to CSSPrimitiveValue valid; values of primitive
        // type 2 are refused outright, with their CSS text in the error.
        if (cssValue.getCSSValueType() == 1 && ((CSSPrimitiveValue) cssValue).getPrimitiveType() == 2) {
            throw CssErrors.invalidPropertyValue(cssValue.getCSSText());
        }
        AbstractPrimitiveValue pvalue = TypeConverter.asType(cssValue, AbstractPrimitiveValue.class);
        // Anything that is neither an IntDimensionValue nor a DimensionValue is returned
        // unchanged; only those two kinds get the sign test below.
        if (pvalue == null || (!TypeConverter.isInstanceOf(pvalue, IntDimensionValue.class) && !TypeConverter.isInstanceOf(pvalue, DimensionValue.class))) {
            return cssValue;
        }
        // Only strictly negative values fail, so "0px" is kept and "-1px" throws.
        if (pvalue.getFloatValue(pvalue.getPrimitiveType()) < 0.0f) {
            throw CssErrors.invalidPropertyValue(pvalue.getCSSText());
        }
        return cssValue;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String styleName, ComputedStyle defaultStyle, CSSValue cssValue, int index) {
        // The style is computed for the same element and styleName using border-top-style's
        // property index, so the width depends on that style being resolvable at this point.
        CSSValue borderStyle = resolver.computeValue(element, styleName, resolver.getPropertyIndexFor(PropertyId.BORDER_TOP_STYLE));
        // a border whose style is none or hidden has no width
        if (CSSValue.op_Equality(CssConstants.NONE, borderStyle) || CSSValue.op_Equality(CssConstants.HIDDEN, borderStyle)) {
            // Example: a width of thick with style hidden comes out as ZERO, while thick with
            // style solid goes on to the superclass.
            return CssConstants.ZERO;
        }
        return super.resolveOrDefault(element, resolver, styleName, defaultStyle, cssValue, index);
    }
}
