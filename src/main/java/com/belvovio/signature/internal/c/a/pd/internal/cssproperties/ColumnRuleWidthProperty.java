/*
 * Defines column-rule-width on the identifier-or-unit converter, with thin, medium and thick as
 * keywords and medium as the initial value. resolveOrDefault first computes the element's
 * column-rule-style through the resolver. A style of none or hidden forces the width to zero. Any
 * other style leaves the prepared value to the base resolution.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnRuleWidthProperty extends IdentOrUnitConverter
{
    /**
     * Shared static table, filled once at class load, holding the three named widths that
     * getKeywords exposes.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("thin", CssValues.THIN);
        keywordValues.add("medium", CssValues.MEDIUM);
        keywordValues.add("thick", CssValues.THICK);
    }

    @Override
    public String getCssName()
    {
        return "column-rule-width";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_RULE_WIDTH;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return CssValues.MEDIUM;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String compatibilityCssName, ComputedStyle parentStyle, CSSValue preparedValue, int completedBoxCount)
    {
        // A rule whose style is none or hidden has zero width.
        CSSValue ruleStyle = resolver.computeValue(element, compatibilityCssName, resolver.getPropertyIndexFor(PropertyId.COLUMN_RULE_STYLE));
        if (CSSValue.op_Equality(CssValues.NONE, ruleStyle) || CSSValue.op_Equality(CssValues.HIDDEN, ruleStyle))
        {
            return CssValues.ZERO;
        }

        return super.resolveOrDefault(element, resolver, compatibilityCssName, parentStyle, preparedValue, completedBoxCount);
    }
}
