/*
 * Holds two short values and a BmpImage2 and compares by all three, so instances can serve as hash
 * keys.
 */
package com.belvovio.signature.internal.imaging.bmp;

public final class ShortPairKey {

    public ShortPairKey(final short first, final short second, final BmpImage2 value) {
        this.first = first;
        this.second = second;
        this.value = value;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == null || !(o instanceof ShortPairKey)) return false;
        final ShortPairKey key = (ShortPairKey) o;
        // The image is compared by reference first, then by equals, so two null images match and a
        // null never matches a non-null.
        return this.first == key.first && this.second == key.second
                && (this.value == key.value || value != null && key.value != null && value.equals(key.value));
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal keys always hash alike.
        return first * 13 + second * 1023 + (value != null ? value.hashCode() : 0);
    }

    short first;

    short second;

    BmpImage2 value;

    public short getFirst() {
        return first;
    }

    public short getSecond() {
        return second;
    }

    public BmpImage2 getValue() {
        return value;
    }
}
