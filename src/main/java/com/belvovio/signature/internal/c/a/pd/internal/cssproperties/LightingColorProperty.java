/*
 * Describes the non-inherited lighting-color property on top of the base color parser. Parsing is
 * left entirely to that parser. Only resolution changes: a missing value, currentColor or initial
 * takes the element's computed color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;

public class LightingColorProperty extends CssColorParser
{
    @Override
    public String getCssName()
    {
        return "lighting-color";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LIGHTING_COLOR;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.DEFAULT_LIGHTING_COLOR;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver styleResolver, String tagName,
            ComputedStyle style, CSSValue value, int index)
    {
        // Three cases share this branch: null, CURRENT_COLOR and INITIAL. When initial is written
        // explicitly, the result is the computed color, not the value getInitialValue returns.
        if (value == null || CSSValue.op_Equality(KnownValues.CURRENT_COLOR, value)
                || CSSValue.op_Equality(KnownValues.INITIAL, value))
        {
            // Falls back to the computed value of the color property.
            return styleResolver.computeValue(element, tagName, styleResolver.getPropertyIndexFor(PropertyId.COLOR));
        }
        else
        {
            // Any other color, such as a named or hex color, is resolved by the base parser.
            return super.resolveOrDefault(element, styleResolver, tagName, style, value, index);
        }
    }
}
