/*
 * Describes the inherited line-height property, which accepts normal or a unit value and starts as
 * normal. convert adds two steps after the base conversion: it replaces an explicit initial with
 * the initial value, and it rejects negative integer or dimension values. resolveOrDefault adds
 * nothing to the base behaviour.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.AbstractPrimitiveValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.DimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.cssvalues.IntDimensionValue;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;

public class LineHeightProperty extends IdentOrUnitConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public LineHeightProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "line-height";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LINE_HEIGHT;
    }

    @Override
    public boolean isInherited()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.NORMAL;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Behaves exactly as the base class does.
     */
    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String tagName,
            ComputedStyle style, CSSValue value, int index)
    {
        return super.resolveOrDefault(element, styleResolver, tagName, style, value, index);
    }

    @Override
    public CSSValue convert(ComponentValue token, StyleResolver styleResolver)
    {
        CSSValue value = super.convert(token, styleResolver);
        // An explicit initial becomes normal here, at parse time, so the stored value is the
        // keyword rather than INITIAL.
        if (CSSValue.op_Equality(value, KnownValues.INITIAL))
        {
            return getInitialValue();
        }

        // Negative numeric values are rejected.
        AbstractPrimitiveValue dimension = TypeConverter.as(value, AbstractPrimitiveValue.class);
        // Only integer and plain dimension values are checked. Other primitive values, and results
        // that are not primitive, pass through unchanged.
        if (dimension != null && (TypeConverter.is(dimension, IntDimensionValue.class)
                || TypeConverter.is(dimension, DimensionValue.class)))
        {
            // The number is read in the value's own unit, so the sign test does not depend on
            // which unit was written.
            float number = dimension.getFloatValue(dimension.getPrimitiveType());
            // Zero is allowed, so 0 and 0px pass. A value such as -1.5 or -2px throws an
            // invalid-value error that carries the value's CSS text.
            if (number < 0.0F)
            {
                throw CssErrors.invalidValue(dimension.getCSSText());
            }
        }

        return value;
    }

    static
    {
        keywordValues.add("normal", KnownValues.NORMAL);
    }
}
