/*
 * Defines column-count on the identifier-or-unit converter, with auto as its single keyword and as
 * its initial value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class ColumnCountProperty extends IdentOrUnitConverter
{
    /**
     * Holds only auto, so any other keyword text finds no entry here; the table is built once at
     * class load and shared.
     */
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    static
    {
        keywordValues.add("auto", CssValues.AUTO);
    }

    @Override
    public String getCssName()
    {
        return "column-count";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.COLUMN_COUNT;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Same constant as the table's auto entry, so an unset count and an explicit auto are the
        // same object.
        return CssValues.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }
}
