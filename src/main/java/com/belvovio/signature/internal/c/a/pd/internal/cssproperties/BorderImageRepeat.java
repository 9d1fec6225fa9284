/*
 * Handles border-image-repeat, which accepts the keywords stretch, repeat, round and space.
 * convert gathers the chained items into a list and rejects any list longer than two.
 * resolveOrDefault then pads a single value to two before the inherited resolution runs. The
 * initial value is a one-element list holding STRETCH, which that padding also turns into two.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.constants.KnownValues;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.css2.CssErrors;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.ComputedStyle;
import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;

public class BorderImageRepeat extends IdentConverter {
    private static ValueMap<CSSValue> keywords;

    static {
        // This table is what getKeywords returns. BorderImage uses it to recognise repeat keywords
        // inside the shorthand.
        keywords = new ValueMap<CSSValue>(CSSValue.class);
        keywords.put("stretch", KnownValues.STRETCH);
        keywords.put("repeat", KnownValues.REPEAT);
        keywords.put("round", KnownValues.ROUND);
        keywords.put("space", KnownValues.SPACE);
    }

    @Override
    public String getCssName() {
        return "border-image-repeat";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.BORDER_IMAGE_REPEAT;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        return new CSSValueList(new CSSValue[]{KnownValues.STRETCH});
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
        // Example: "round space" gives two entries and passes, while "round space stretch" gives
        // three and throws with the list's CSS text.
        if (values.getLength() > 2) {
            throw CssErrors.invalidPropertyValue(values.getCSSText());
        }
        return values;
    }

    @Override
    public CSSValue resolveOrDefault(Element e, StyleResolver resolver, String pseudoElement, ComputedStyle resolveOn, CSSValue value, int specificity) {
        CSSValueList list = (CSSValueList) value;
        // A single value applies to both directions
        if (list.getLength() == 1) {
            // This appends to the list object that was passed in rather than to a new one, so that
            // stored value itself grows to two entries. Example: [round] becomes [round, round].
            // An empty list is passed through unchanged.
            list.add(list.get_Item(0));
        }
        return super.resolveOrDefault(e, resolver, pseudoElement, resolveOn, list, specificity);
    }
}
