// Stand-in for the embedded .NET-style runtime's System.Collections.Generic.KeyValuePair<TKey, TValue>.
package com.belvovio.signature.internal.c.a.ms.System.Collections.Generic;

/**
 * One key/value pair, as a dictionary enumerates them. Fixed at construction.
 */
public class KeyValuePair<TKey, TValue> {
    private final TKey key;
    private final TValue value;

    public KeyValuePair(TKey key, TValue value) {
        this.key = key;
        this.value = value;
    }

    public TKey getKey() {
        return key;
    }

    public TValue getValue() {
        return value;
    }

    /**
     * "[key, value]", with an empty text for a null key or value.
     */
    @Override
    public String toString() {
        return "[" + (key != null ? key.toString() : "") + ", " + (value != null ? value.toString() : "") + "]";
    }
}
