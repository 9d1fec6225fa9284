/*
 * Holds two bytes compared by value. equals and hashCode both use both bytes, so equal pairs hash
 * alike. copy, Clone and CloneTo copy the two fields into a new or an existing instance.
 */
package com.belvovio.signature.internal.c.a.i.internal.lossless;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class BytePair extends CloneableBase {
    byte first;
    byte second;

    public BytePair() {
    }

    @Override
    public int hashCode() {
        // Masking keeps negative bytes in 0..255, and the two fields land in separate bits, so
        // distinct pairs get distinct hashes; first (byte) -1 with second 2 gives 0xFF0002.
        return ((first & 0xff) << 16) | (second & 0xff);
    }

    BytePair(byte first, byte second) {
        this.first = first;
        this.second = second;
    }

    public void copyTo(BytePair item) {
        item.first = first;
        item.second = second;
    }

    public BytePair copy() {
        BytePair item = new BytePair();
        copyTo(item);
        return item;
    }

    private boolean valuesEqual(BytePair other) {
        return other.first == first && other.second == second;
    }

    @Override
    public boolean equals(Object obj) {
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof BytePair)) {
            return false;
        }

        return valuesEqual((BytePair) obj);
    }

    /**
     * a must be non-null; a null b yields false.
     */
    public static boolean equal(BytePair a, BytePair b) {
        return a.equals(b);
    }

    /* (non-Javadoc)
     * @see com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase#Clone()
     */
    @Override
    public Object Clone() {
        return copy();
    }

    /* (non-Javadoc)
     * @see com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase#CloneTo(java.lang.Object)
     */
    @Override
    public void CloneTo(Object references) {
        // references must be a BytePair, or the cast throws ClassCastException.
        copyTo((BytePair) references);
    }
}
