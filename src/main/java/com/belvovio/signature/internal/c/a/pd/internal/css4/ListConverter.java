/*
 * Converts a CSS value list element by element into a ListValue. Each entry goes through
 * convertValue, so a subclass override of that method decides how each entry is converted.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ListConverter extends PropertyDescriptor2 {
    public ListConverter(int i) {
        super(i);
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        // The cast assumes a list; a value of any other type fails here with a ClassCastException.
        CSSValueList list = (CSSValueList) value;
        ListValue listValue = new ListValue();
        Iterator it = list.iterator();
        try {
            while (it.hasNext()) {
                // Entry results are added in order with no null check, and a new, uncached
                // ListValue is returned on each call.
                listValue.add(convertValue((CSSValue) it.next(), propertyResolver));
            }
        } finally {
            if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        return listValue;
    }
}
