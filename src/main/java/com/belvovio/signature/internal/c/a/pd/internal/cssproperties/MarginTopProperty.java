/*
 * Describes the non-inherited margin-top property, which takes auto or a unit value and starts at
 * zero. When it is resolved, a margin-top that was not itself specified takes the computed value
 * of margin-block-start, whatever the direction. A specified margin-top goes through the base
 * converter.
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

public class MarginTopProperty extends IdentOrUnitConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public MarginTopProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "margin-top";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MARGIN_TOP;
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
        // A null or unspecified slot falls back to the logical margin, with no direction check.
        // For example, with margin-block-start 1em and no margin-top, margin-top gets the computed
        // value of that 1em.
        if (property == null || !property.isSpecified())
        {
            // Not given directly: use the corresponding logical margin.
            return styleResolver.computeValue(element, tagName,
                    styleResolver.getPropertyIndexFor(PropertyId.MARGIN_BLOCK_START));
        }

        return super.resolveOrDefault(element, styleResolver, tagName, style, value, index);
    }

    static
    {
        // The only keyword. Declaring auto marks the property as specified, so it skips the
        // logical fallback.
        keywordValues.add("auto", KnownValues.AUTO);
    }
}
