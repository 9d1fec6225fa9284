/*
 * Adapts PropertyListHandler to a two-component property so that a lone value, bare or as a
 * one-item list, always reaches the parent conversion as a two-item list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shorthand;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.ICSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;

public class TwoValueShorthand extends PropertyListHandler {

    public TwoValueShorthand(int property) {
        super(property);
    }

    @Override
    protected Value convertValue(CSSValue value, PropertyResolver propertyResolver) {
        // a single value, alone or in a list, is repeated for both components
        if (value.getCSSValueType() == 2 && ((ICSSValueList) value).getLength() == 1)
            return super.convertValue(new CSSValueList(new CSSValue[]{((ICSSValueList) value).get_Item(0), ((ICSSValueList) value).get_Item(0)}), propertyResolver);
        if (value.getCSSValueType() == 1)
            return super.convertValue(new CSSValueList(new CSSValue[]{value, value}), propertyResolver);
        // Lists of two or more items and other types pass through unchanged.
        return super.convertValue(value, propertyResolver);
    }
}
