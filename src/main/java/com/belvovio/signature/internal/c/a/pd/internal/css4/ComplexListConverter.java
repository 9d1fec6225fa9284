/*
 * Turns a CSS value list into a list of keyword values. Each entry's CSS text is trimmed and
 * interned as a keyword, and the finished list is interned in a shared cache, so equal lists
 * resolve to the same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.css4;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValue;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.css.CSSValueList;
import com.belvovio.signature.internal.c.a.pd.internal.resolvers.PropertyResolver;
import com.belvovio.signature.internal.c.a.pd.internal.properties.PropertyDescriptor2;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.KeywordValue;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.Value;
import com.belvovio.signature.internal.c.a.pd.internal.layout.length.ValueList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

import java.util.Iterator;

public class ComplexListConverter extends PropertyDescriptor2 {
    public ComplexListConverter(int i) {
        super(i);
    }

    @Override
    protected Value convert(CSSValue value, PropertyResolver propertyResolver) {
        ValueList valueList = new ValueList();
        Iterator it = com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.as(value, CSSValueList.class).iterator();
        try {
            while (it.hasNext()) {
                // Because the text is trimmed first, entries that differ only by surrounding
                // whitespace intern to the same keyword.
                valueList.add(KeywordValue.intern(StringHelper.trim(((CSSValue) it.next()).getCSSText())));
            }
        } finally {
            // The finally block disposes the iterator whenever it implements Disposable, including
            // when a conversion throws partway through the list.
            if (com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter.is(it, Disposable.class)) {
                ((Disposable) it).dispose();
            }
        }
        // The instance returned is the cached one, which may be an earlier equal list rather than
        // the one just built.
        return (ValueList) ValueList.cache.intern(valueList);
    }
}
