/*
 * Parses 'paint-order' as a list of keywords. convert walks the chain of component values,
 * converts each one through the identifier converter using the keyword map below, and collects the
 * results in source order. The initial value is a one-item list holding normal, which is the same
 * list form that convert produces.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cssproperties;

import com.belvovio.signature.internal.c.a.pd.internal.cascade.StyleResolver;
import com.belvovio.signature.internal.c.a.pd.internal.css.ValueMap;
import com.belvovio.signature.internal.c.a.pd.internal.css2.ComponentValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSKeywords;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.converters2.IdentConverter;
import com.belvovio.signature.internal.c.a.pd.internal.vendorprefixes.PropertyId;

public class PaintOrder extends IdentConverter {
    /**
     * Final and static, filled once by the initializer below, and returned by getKeywords for the
     * per-component lookups in convert.
     */
    private static final ValueMap<CSSValue> keywords = new ValueMap<>(CSSValue.class);

    static {
        keywords.put("normal", CSSKeywords.Common.NORMAL);
        keywords.put("fill", CSSKeywords.Common.FILL);
        keywords.put("stroke", CSSKeywords.Common.STROKE);
        keywords.put("markers", CSSKeywords.Common.MARKERS);
    }

    @Override
    public String getCssName() {
        return "paint-order";
    }

    @Override
    public PropertyId getValueType() {
        return PropertyId.PAINT_ORDER;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public CSSValue getInitialValue() {
        // Each call builds a new list, so the initial value handed out is never one shared
        // instance.
        CSSValueList list = new CSSValueList();
        list.add(CSSKeywords.Common.NORMAL);
        return list;
    }

    @Override
    public CSSValue convert(ComponentValue component, StyleResolver resolver) {
        CSSValueList list = new CSSValueList();
        // The first component is converted before any check, and the loop then follows getNext
        // until it returns null. For example, 'stroke fill' gives the list [stroke, fill], and
        // repeated keywords are kept as written.
        do {
            CSSValue value = super.convert(component, resolver);
            list.add(value);
            component = component.getNext();
        } while (component != null);
        return list;
    }

    @Override
    public ValueMap<CSSValue> getKeywords() {
        return keywords;
    }
}
