/*
 * Fetches a typed option from a dictionary. It returns the stored value only when the key is
 * present and the value's runtime type is exactly the requested one, and otherwise the TypeUtils
 * default for that type.
 */
package com.belvovio.signature.internal.html.io;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeUtils;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;

public class ValueLookup {
    public static <T> T getValue(Class<T> type, Dictionary2<String, Object> options, String key) {
        if (options.containsKey(key)) {
            Object value = options.get_Item(key);
            // The match must be exact: an Integer stored under a key that is read as Long.class is
            // not accepted and gives the default.
            if (ObjectHelper.getType(value) == TypeUtils.typeOf(type)) {
                return (T) value;
            }
        }
        return (T) TypeUtils.defaultValue(type);
    }
}
