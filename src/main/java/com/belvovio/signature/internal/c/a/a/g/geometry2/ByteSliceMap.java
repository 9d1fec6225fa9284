package com.belvovio.signature.internal.c.a.a.g.geometry2;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

/**
 * A collection of byte slices indexed by integer id.
 */
public class ByteSliceMap extends FontIndex {
    /**
     * Associates slice with an key replacing previous value.
     */
    public final void putSlice(int key, ByteSlice value) {
        // Replaces any slice already stored under the key.
        super.set(key, value);
    }

    /**
     * Gets an slice value by key.
     */
    public final ByteSlice getSlice(int key) {
        // Throws ClassCastException if a value other than a ByteSlice was stored under the key
        // through the base class.
        return (ByteSlice) super.get(key);
    }
}
