/*
 * Handles border-image-slice: convert turns each chained item into a CSS value through
 * IdentOrUnitConverter and collects them into a list. The only keyword is fill, and the initial
 * value is a one-element list holding HUNDRED_PERCENT.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderImageSlice extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<CSSValue>(CSSValue.class);
        // This table is what getKeywords returns, and BorderImage consults it to route a fill
        // keyword to the slice longhand.
        keywords.put("fill", KnownValues.FILL);
    }

    @Override
    public String getCssName() {
        return "border-image-slice";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_SLICE;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{KnownValues.HUNDRED_PERCENT});
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValueList values = new CSSValueList();
        // Unlike BorderImageRepeat, no limit is placed on how many items are collected; each item
        // only has to pass the superclass conversion.
        while (value != null) {
            values.add(super.convert(value, resolver));
            value = value.getNext();
        }
        return values;
    }
}
