/*
 * Defines column-rule-color on the shared color parser, with currentColor as the initial value.
 * resolveOrDefault intercepts a missing value or currentColor and asks the resolver to compute the
 * element's color property instead, so the rule follows the text color. Every other value goes
 * through the base resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.CssColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnRuleColorProperty extends CssColorParser
{
    @Override
    public String getCssName()
    {
        return "column-rule-color";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_RULE_COLOR;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CssValues.CURRENT_COLOR;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String compatibilityCssName, ComputedStyle parentStyle, CSSValue preparedValue, int completedBoxCount)
    {
        // No value or the current color: use the element's own color.
        if (preparedValue == null || CSSValue.op_Equality(CssValues.CURRENT_COLOR, preparedValue))
        {
            // The color property is found by index through the resolver and computed for the same
            // element and compatibility name, so a prepared currentColor is never handed to the
            // base class; parentStyle and completedBoxCount are not used on this path.
            return resolver.computeValue(element, compatibilityCssName, resolver.getPropertyIndexFor(PropertyId.COLOR));
        }
        return super.resolveOrDefault(element, resolver, compatibilityCssName, parentStyle, preparedValue, completedBoxCount);
    }
}
