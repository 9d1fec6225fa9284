/*
 * Keeps named values of any type in one string-keyed dictionary. The caller picks the type get
 * casts to. get throws InvalidOperationException naming a missing key, so callers may test
 * containsKey first.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.c.a.s.exceptions.InvalidOperationException;

public final class Storage {
    private final Dictionary<String, Object> values = new Dictionary<String, Object>();

    public final <TValue> void put(String key, TValue value) {
        values.set_Item(key, value);
    }

    public final <TValue> TValue get(String key) {
        if (!values.containsKey(key)) {
            throw new InvalidOperationException(com.belvovio.signature.internal.c.a.s.ms.System.qn.l0("{0} not found", new Object[]{key}));
        }

        return (TValue) values.get_Item(key);
    }

    public final boolean containsKey(String key) {
        return values.containsKey(key);
    }
}
