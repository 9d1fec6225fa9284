/*
 * Handles border-bottom-width: the keywords thin, medium and thick, with medium as the initial
 * value. During conversion, a result with value type 1 and primitive type 2 is rejected. During
 * resolution the width depends on the computed border-bottom-style: a none or hidden style forces
 * zero, and a negative dimension falls back to medium before the base converter resolves the rest.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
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
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderBottomWidthProperty extends IdentOrUnitConverter
{

    @Override
    public String getCssName()
    {
        return "border-bottom-width";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BORDER_BOTTOM_WIDTH;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CssConstants.MEDIUM;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue input, StyleResolver resolver)
    {
        CSSValue result = super.convert(input, resolver);
        // A result whose value type is 1 and whose primitive type is 2 is rejected with its CSS
        // text; other results pass unchanged.
        if(result.getCSSValueType() == 1 && ((CSSPrimitiveValue)result).getPrimitiveType() == 2)
            throw CssErrors.invalidPropertyValue(result.getCSSText());
        else
            return result;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoType, ComputedStyle style, CSSValue computedValue, int index)
    {
        // outlineStyle holds the computed border-bottom-style for the same element and pseudo
        // type.
        CSSValue outlineStyle = resolver.computeValue(element, pseudoType, resolver.getPropertyIndexFor(PropertyId.BORDER_BOTTOM_STYLE));
        // A none or hidden style wins over any declared width, so "5px none" resolves to a zero
        // length.
        if(CSSValue.op_Equality(CssConstants.NONE, outlineStyle) || CSSValue.op_Equality(CssConstants.HIDDEN, outlineStyle))
            return CssConstants.ZERO_LENGTH;
        // asType yields null for values that are not primitive, which skips the sign test. The
        // float is read in the value's own unit, so -2px returns medium, while 0 is not below 0.0
        // and goes to the base converter.
        AbstractPrimitiveValue primitiveValue = TypeConverter.asType(computedValue, AbstractPrimitiveValue.class);
        // Negative lengths fall back to the initial width
        if(primitiveValue != null && (TypeConverter.isInstanceOf(primitiveValue, IntDimensionValue.class) || TypeConverter.isInstanceOf(primitiveValue, DimensionValue.class)) && primitiveValue.getFloatValue(primitiveValue.getPrimitiveType()) < 0.0F)
            return CssConstants.MEDIUM;
        else
            return super.resolveOrDefault(element, resolver, pseudoType, style, computedValue, index);
    }

    /**
     * The width keywords returned by getKeywords, which BorderBottomProperty also uses to sort
     * shorthand identifiers.
     */
    private static ValueMap<CSSValue> keywords;
    static 
    {
        keywords = new ValueMap<>(CSSValue.class);
        keywords.add("thin", CssConstants.THIN);
        keywords.add("medium", CssConstants.MEDIUM);
        keywords.add("thick", CssConstants.THICK);
    }

}
