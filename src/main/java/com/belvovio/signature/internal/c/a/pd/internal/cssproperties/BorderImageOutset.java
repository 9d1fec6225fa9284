/*
 * Converts a border-image-outset value into a CSSValueList: convert follows the item chain and
 * converts each item through the inherited unit converter. The initial value is a one-element list
 * holding ZERO.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.converters2.UnitValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderImageOutset extends UnitValueConverter {
    @Override
    public String getCssName() {
        return "border-image-outset";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_OUTSET;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        // A new list is built on each call, so callers never share a single initial instance.
        return new CSSValueList(new CSSValue[]{KnownValues.ZERO});
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValueList values = new CSSValueList();
        // Walks the chain through getNext until null. A null starting item yields an empty list,
        // and a failure in the superclass conversion stops the walk with that error.
        while (value != null) {
            values.add(super.convert(value, resolver));
            value = value.getNext();
        }
        return values;
    }
}
