/*
 * Static helpers over the project's dictionary and list types: copying key/value pairs into a
 * dictionary and an optional reverse index, null-tolerant lookups with a fallback, and a bitmask
 * test.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pool;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IGenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.KeyValuePair2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Iterator;

public class DictionaryUtils<TKey, TValue> {
    public static <TKey, TValue> void copyPairs(
            IGenericList<KeyValuePair2<TKey, TValue>> source,
            IDictionary2<TKey, TValue> target,
            IDictionary2<TValue, TKey> reverseLookup) {
        // Disposes the iterator in the finally block when it is Disposable, so it is released even
        // if an addItem call throws partway through.
        Iterator<KeyValuePair2<TKey, TValue>> iterator = source.iterator();
        try {
            while (iterator.hasNext()) {
                KeyValuePair2<TKey, TValue> pair = iterator.next();
                target.addItem(pair.getKey(), pair.getValue());
                // A null reverseLookup skips the value-to-key index; when one is given, each value
                // becomes a key there.
                if (reverseLookup != null) {
                    reverseLookup.addItem(pair.getValue(), pair.getKey());
                }
            }
        } finally {
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Returns the stored value when the key is non-null and present, otherwise defaultValue. When
     * both are missing it throws. For example, a null key with a null default raises "Cannot
     * convert '...'."
     */
    public static <TKey, TValue> Object getValueOrDefault(
            IDictionary2<TKey, TValue> dictionary,
            TKey key,
            Object defaultValue) {
        if (key != null && dictionary.containsKey(key)) {
            return dictionary.get_Item(key);
        } else if (defaultValue != null) {
            return defaultValue;
        } else {
            throw new InvalidOperationException2(StringHelper.format("Cannot convert '{0}'.", new Object[]{key}));
        }
    }

    public static <TKey, TValue> Object getValueOrDefault(IDictionary2<TKey, TValue> dictionary,
                                                          TKey key) {
        // With no default this overload throws for any absent or null key.
        return getValueOrDefault(dictionary, key, null);
    }

    public static <TKey, TValue> Object tryGetValue(
            IDictionary2<TKey, TValue> dictionary,
            TKey key
    ) {
        // A null key gives null instead of reaching containsKey.
        if (key == null) {
            return null;
        }

        return dictionary.containsKey(key) ? dictionary.get_Item(key) : null;
    }

    /**
     * True only when every bit of check is set in flags. For example, flags 0b0110 with check
     * 0b0010 gives 0b0010 == 0b0010, which is true. A check of 0 is always true.
     */
    public static boolean hasFlag(int flags, int check) {
        return (flags & check) == check;
    }
}
