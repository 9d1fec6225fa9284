/*
 * Describes the non-inherited left property. It takes either a unit value or the single keyword
 * auto, which is also its initial value, and the base identifier-or-unit converter does the unit
 * parsing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;

public class LeftProperty extends IdentOrUnitConverter
{
    private static ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public LeftProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "left";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.LEFT;
    }

    @Override
    public boolean isInherited()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return KnownValues.AUTO;
    }

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    static
    {
        // auto is the only keyword. Lengths and other units go through the base class, not through
        // this map.
        keywordValues.add("auto", KnownValues.AUTO);
    }
}
