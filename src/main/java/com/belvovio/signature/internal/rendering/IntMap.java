/*
 * Wraps a FontIndex as a string-to-int map: put stores an entry, hasKey checks that a key is
 * present, and getValue unboxes the stored entry to an int.
 */
package com.belvovio.signature.internal.rendering;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class IntMap {
    private FontIndex values; // Dictionary<string, int>

    public IntMap() {
        values = new FontIndex();
    }

    public final int getValue(String key) {
        return TypeUtils.unboxTo(values.getEntry(key), int.class);
    }

    public final void put(String key, int value) {
        this.values.setEntry(key, value);
    }

    public final boolean hasKey(String key) {
        return this.values.containsKey(key);
    }
}
