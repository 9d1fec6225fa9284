/*
 * Defines column-span as a keyword-only converter with the two keywords none and all, and none as
 * the initial value; the base IdentConverter reads the table through getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnSpanProperty extends IdentConverter
{
    /**
     * Built once at class load and shared by all instances; only none and all have entries.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("none", CssValues.NONE);
        keywordValues.add("all", CssValues.ALL);
    }

    @Override
    public String getCssName()
    {
        return "column-span";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_SPAN;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // The initial value is the same constant that the none keyword maps to.
        return CssValues.NONE;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
