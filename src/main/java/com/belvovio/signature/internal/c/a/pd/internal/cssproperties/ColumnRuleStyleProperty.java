/*
 * Defines column-rule-style as a keyword-only converter. Its static table lists ten style keywords
 * from none to outset, and none is the initial value. ColumnRuleWidthProperty reads this
 * property's computed value and turns none or hidden into a zero width.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnRuleStyleProperty extends IdentConverter
{
    /**
     * Built once at class load and shared; getKeywords returns this same map, so each keyword maps
     * to a single constant instance.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("none", CssValues.NONE);
        keywordValues.add("hidden", CssValues.HIDDEN);
        keywordValues.add("dotted", CssValues.DOTTED);
        keywordValues.add("dashed", CssValues.DASHED);
        keywordValues.add("solid", CssValues.SOLID);
        keywordValues.add("double", CssValues.DOUBLE);
        keywordValues.add("groove", CssValues.GROOVE);
        keywordValues.add("ridge", CssValues.RIDGE);
        keywordValues.add("inset", CssValues.INSET);
        keywordValues.add("outset", CssValues.OUTSET);
    }

    @Override
    public String getCssName()
    {
        return "column-rule-style";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_RULE_STYLE;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // None is one of the two values that make ColumnRuleWidthProperty.resolveOrDefault return
        // zero.
        return CssValues.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
