/*
 * Handles border-bottom-left-radius as a list of at most two converted values. A single value is
 * duplicated at resolution, so both entries are equal before the base converter resolves the list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.codec.core.pd.internal.html.dom.css.constants.CssConstants;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderBottomLeftRadiusProperty extends UnitValueConverter
{

    @Override
    public String getCssName()
    {
        return "border-bottom-left-radius";
    }

    @Override
    public PropertyId getValueType()
    {
        return PropertyId.BORDER_BOTTOM_LEFT_RADIUS;
    }

    @Override
    public boolean isList()
    {
        return false;
    }

    /**
     * One zero-length entry, which resolveOrDefault later doubles to two.
     */
    @Override
    public CSSValue getInitialValue()
    {
        return new CSSValueList(new CSSValue[] {
            CssConstants.ZERO_LENGTH
        });
    }

    /**
     * Converts each token in the chain; a null chain yields an empty list, and a third value such
     * as "4px 8px 2px" is rejected with the list's text.
     */
    @Override
    public CSSValue convert(ComponentValue input, StyleResolver resolver)
    {
        CSSValueList result = new CSSValueList();
        for(; input != null; input = input.getNext())
            result.add(super.convert(input, resolver));

        if(result.getLength() > 2)
            throw CssErrors.invalidPropertyValue(result.getCSSText());
        else
            return result;
    }

    @Override
    public CSSValue resolveOrDefault(Element element, StyleResolver resolver, String pseudoType, ComputedStyle style, CSSValue computedValue, int index)
    {
        CSSValueList value = (CSSValueList)computedValue;
        // Appends to the computed list object itself, so "5px" becomes "5px 5px" both here and in
        // the caller's list; an empty list passes through unchanged.
        if(value.getLength() == 1)
            value.add(value.get_Item(0));
        return super.resolveOrDefault(element, resolver, pseudoType, style, value, index);
    }
}
