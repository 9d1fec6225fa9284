/*
 * Defines the "direction" property as a keyword-only converter that accepts ltr and rtl, with ltr
 * as the initial value. Its lookup table is built once in the static block and returned by
 * getKeywords.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class DirectionProperty extends IdentConverter
{
    @Override
    public String getCssName()
    {
        return "direction";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.DIRECTION;
    }

    @Override
    public boolean isList()
    {
        return true;
    }

    @Override
    public CSSValue getInitialValue()
    {
        return com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.LTR;
    }

    /**
     * Assigned only in the static block below, and shared by every instance through getKeywords.
     */
    private static ValueMap<CSSValue> keywordValues;

    @Override
    public ValueMap<CSSValue> getKeywords()
    {
        return keywordValues;
    }

    /**
     * Two entries under lowercase names; the initial value LTR is one of the table's own entries.
     */
    static
    {
        keywordValues = new ValueMap<CSSValue>(CSSValue.class);
        keywordValues.put("ltr", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.LTR);
        keywordValues.put("rtl", com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.keywords.CssKeywords.RTL);
    }
}
