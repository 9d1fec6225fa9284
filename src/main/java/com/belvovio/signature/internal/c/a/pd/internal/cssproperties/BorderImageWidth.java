/*
 * Handles border-image-width, with auto as its only keyword and a one-element list holding ONE as
 * its initial value. convert collects the chained items into a list. resolveOrDefault brings any
 * list whose length is not four through expandToFour before the inherited resolution, so the list
 * handed on is built to hold one value per side.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentOrUnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderImageWidth extends IdentOrUnitConverter {
    private static ValueMap<CSSValue> keywords;

    static {
        keywords = new ValueMap<CSSValue>(CSSValue.class);
        keywords.put("auto", KnownValues.AUTO);
    }

    @Override
    public String getCssName() {
        return "border-image-width";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_WIDTH;
    }

    @Override
    public boolean isList() {
        return false;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{KnownValues.ONE});
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }

    @Override
    public CSSValue convert(ComponentValue value, StyleResolver resolver) {
        CSSValueList values = new CSSValueList();
        while (value != null) {
            values.add(super.convert(value, resolver));
            value = value.getNext();
        }
        return values;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver resolver, String pseudoElement, ComputedStyle resolveOn, CSSValue value, int specificity) {
        // The cast requires every value reaching this method to be a CSSValueList, as produced by
        // convert or getInitialValue.
        CSSValueList list = (CSSValueList) value;
        // A list of exactly four is passed on as it is. Any other length, such as the single-entry
        // initial value [1], goes through expandToFour.
        if (list.getLength() != 4) {
            // Expand to one value per side
            GenericList<CSSValue> valueList = new GenericList(list);
            IGenericList<CSSValue> itemList = expandToFour(CSSValue.class, valueList);
            // The expanded result is wrapped in a new CSSValueList, and only that new list is
            // passed to the superclass.
            list = new CSSValueList(itemList);
        }
        return super.resolveOrDefault(e, resolver, pseudoElement, resolveOn, list, specificity);
    }
}
