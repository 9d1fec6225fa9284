/*
 * Describes the non-inherited margin-inline-end property, which takes auto or a unit value and
 * starts at zero. It adds no resolution step of its own. margin-right reads its computed value
 * when direction is ltr and margin-right itself is not specified.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.values.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;

public class MarginInlineEndProperty extends IdentOrUnitConverter
{
    private static final ValueMap<CSSValue> keywordValues = new ValueMap<CSSValue>(CSSValue.class);

    public MarginInlineEndProperty()
    {
    }

    @Override
    public String getCssName()
    {
        return "margin-inline-end";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.MARGIN_INLINE_END;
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

    static
    {
        // auto is the only keyword; numeric margins go through the base converter.
        keywordValues.add("auto", KnownValues.AUTO);
    }
}
