/*
 * Converts either a single CSS value or a flat list of them, passing each list entry through the
 * base class's convertValue and collecting the results into a ListValue. List conversion is
 * all-or-nothing: an empty list, or any entry that fails to convert, makes the whole result null.
 * The plain convert hook throws NotSupportedException3.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

import java.util.Iterator;

public class NestedListConverter extends PropertyDescriptor2 {
    public NestedListConverter(int i) {
        super(i);
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        throw new NotSupportedException3();
    }

    @Override
    public Value convertValue(CSSValue value, PropertyResolver propertyResolver) {
        Value result;
        // Only value type 2 is treated as a list; every other type goes straight to the base
        // convertValue.
        if (value.getCSSValueType() == 2) {
            CSSValueList list = (CSSValueList) value;
            if (list.getLength() == 0) {
                return null;
            }
            ListValue listValue = new ListValue();
            Iterator it = list.iterator();
            try {
                while (it.hasNext()) {
                    Value converted = super.convertValue((CSSValue) it.next(), propertyResolver);
                    // Returning from inside the loop still runs the finally block, so the iterator
                    // is disposed and the partly filled list is dropped. For example, entries a
                    // and b where b converts to null give null, not a one-item list.
                    if (converted == null) {
                        return null;
                    }
                    listValue.add(converted);
                }
            } finally {
                if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(it, Disposable.class)) {
                    ((Disposable) it).dispose();
                }
            }
            result = listValue;
        } else {
            result = super.convertValue(value, propertyResolver);
        }
        return result;
    }
}
