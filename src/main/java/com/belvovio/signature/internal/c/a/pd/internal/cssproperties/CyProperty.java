/*
 * Defines the cy property as a unit-value converter that is not a list and starts at zero,
 * matching cx.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.CssValues;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class CyProperty  extends UnitValueConverter
{
    @Override
    public String getCssName()
    {
        return "cy";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.CY;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    @Override
    public CSSValue getInitialValue()
    {
        // Same ZERO constant as CxProperty's initial value, returned without any per-element
        // computation.
        return CssValues.ZERO;
    }
}
