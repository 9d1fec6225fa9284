/*
 * Static helpers over PairCollection and IDictionary2. addPairs loads a flat key/value array into
 * a PairCollection and, when given one, into a value-to-key dictionary as well. The getValue
 * methods read through tryGetValue's one-element array and differ only in how they treat a null
 * key or a missing value. hasFlag is a separate bit-mask test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.encoding2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.PairCollection;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

public class DictionaryUtils {
    public static void addPairs(Object[] kvp, PairCollection pairs,
                                IDictionary2<Object, Object> inverse) {
        // kvp holds alternating key and value entries; integer division drops a trailing unpaired
        // element, so a 5-element array adds two pairs.
        int length = kvp.length / 2;
        for (int i = 0; i < length; i++) {
            pairs.add(kvp[(i * 2)], kvp[((i * 2) + 1)]);

            if (inverse != null) {
                inverse.addItem(kvp[((i * 2) + 1)], kvp[(i * 2)]);
            }
        }
    }

    public static <TKey, TValue> TValue getValueOrDefault(
            IDictionary2<TKey, TValue> pairs, TKey key, TValue defaultValue) {
        if (key != null) {
            Object value = null;
            // tryGetValue writes its result into slot 0 of this array, which serves as an out
            // parameter.
            Object[] out0 = new Object[]{value};
            pairs.tryGetValue(key, out0);
            value = out0[0];
            // A stored null is treated like a missing key, so it falls through to the default.
            if (value != null) {
                return (TValue) value;
            }
        }
        if (defaultValue != null) {
            return defaultValue;
        }

        // Reached when the key is null, missing or mapped to null and no non-null default was
        // supplied.
        throw new InvalidOperationException(StringHelper.format(
                "Cannot convert '{0}'.", new Object[]{key}));
    }

    public static <TKey, TValue> TValue getValue(
            IDictionary2<TKey, TValue> pairs, TKey key) {
        // Passing a null default means any null key, missing key or null value throws rather than
        // returning null.
        return getValueOrDefault(pairs, key, null);
    }

    public static <TKey, TValue> TValue getValueOrNull(
            IDictionary2<TKey, TValue> pairs, TKey key) {
        // Unlike getValue, a null key yields null here instead of an exception.
        if (key == null) {
            return null;
        }
        TValue value = null;
        Object[] out0 = new Object[]{value};
        pairs.tryGetValue(key, out0);
        value = (TValue) out0[0];
        return value;
    }

    public static boolean hasFlag(int field, int flag) {
        // True only when every bit of flag is set in field: 0b0110 with flag 0b0100 gives true,
        // with flag 0b0101 false; a zero flag always gives true.
        return (field & flag) == flag;
    }
}
