/*
 * Describes the non-inherited margin-right property, which takes auto or a unit value and starts
 * at zero. Resolution first checks whether margin-right itself was specified. If it was not, the
 * result is the computed value of a logical inline margin, chosen by the direction in the same
 * computed style. If it was, the base converter resolves it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleProperty;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;

public class MarginRightProperty extends IdentOrUnitConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public MarginRightProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "margin-right";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MARGIN_RIGHT;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.ZERO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String tagName,
            ComputedStyle style, CSSValue value, int index)
    {
        // The entry at index is this property's own slot.
        StyleProperty property = style.getProperty(index);
        // A missing entry and an entry that is present but not specified are treated alike.
        if (property == null || !property.isSpecified())
        {
            // Not given directly: use the logical inline margin that matches the direction.
            PropertyId marginId = CSSValue.op_Equality(style.getValue(PropertyId.DIRECTION), KnownValues.LTR)
                    ? PropertyId.MARGIN_INLINE_END
                    : PropertyId.MARGIN_INLINE_START;
            // Only ltr picks margin-inline-end; rtl or any other direction value picks
            // margin-inline-start. For example, with direction ltr and margin-inline-end 5px,
            // margin-right resolves to the computed 5px.
            return styleResolver.computeValue(element, tagName, styleResolver.getPropertyIndexFor(marginId));
        }

        // A specified value, including auto, is resolved by the base converter without the logical
        // fallback.
        return super.resolveOrDefault(element, styleResolver, tagName, style, value, index);
    }

    static
    {
        keywordValues.add("auto", KnownValues.AUTO);
    }
}
