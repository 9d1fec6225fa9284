package com.belvovio.signature.internal.c.a.s.internal.common;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericDictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.KeyValuePair;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class DictionaryHelper {

    /**
     * Copies the dictionary.
     *
     * @param input               The input.
     * @param output              The output.
     * @param oppositeConnections The opposite connections.
     */
    public static <TKey, TValue> void copyDictionary(
            IGenericDictionary<TKey, TValue> input,
            IGenericDictionary<TKey, TValue> output,
            IGenericDictionary<TValue, TKey> oppositeConnections) {
        Iterator<KeyValuePair<TKey, TValue>> enumerator = input.iterator();

        try {
            while (enumerator.hasNext()) {
                KeyValuePair<TKey, TValue> value = enumerator.next();
                // When oppositeConnections is given, each pair is also added reversed as value to
                // key.
                output.addItem(value.getKey(), value.getValue());
                if (oppositeConnections != null) {
                    oppositeConnections.addItem(value.getValue(), value.getKey());
                }
            }
        } finally {
            // Disposes the iterator even when an add throws.
            if (TypeHelper.isInstance(enumerator, IDisposable.class)) {
                ((IDisposable) enumerator).dispose();
            }
        }
    }

    /**
     * Gets the value for the key or null.
     *
     * @param dict The dictionary.
     * @param key  The key.
     * @return The TValue.
     */
    public static <TKey, TValue> TValue getValueOrNull(IGenericDictionary<TKey, TValue> dict, TKey key) {
        // A null key returns null without a lookup. A missing key also gives null, so a stored
        // null value cannot be told apart from an absent one.
        if (key == null)
            return null;

        TValue[] value = (TValue[]) new Object[]{null};
        dict.tryGetValue(key, value);
        return value[0];
    }

    /**
     * Determines whether value has flag.
     *
     * @param value The value.
     * @param flag  The flag.
     * @return true if value has flag; false otherwise.
     */
    public static boolean hasFlag(int value, int flag) {
        // Every bit of flag must be set: hasFlag(5, 4) is true, hasFlag(5, 6) is false, and a flag
        // of 0 is always true.
        return (value & flag) == flag;
    }
}
