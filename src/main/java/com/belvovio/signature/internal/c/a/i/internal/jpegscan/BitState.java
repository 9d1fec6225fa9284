/*
 * Holds a bit reader's buffered input bits and how many of them are still unread, as a small value
 * that copies, clones and compares by those two fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegscan;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

class BitState extends CloneableBase {
    /**
     * Only the low bitCount bits are still unread, and the highest of those is the next one taken.
     */
    public int bits;

    public int bitCount;

    public BitState() {
    }

    public void copyTo(BitState dst) {
        dst.bits = bits;
        dst.bitCount = bitCount;
    }

    public BitState copy() {
        BitState result = new BitState();
        copyTo(result);
        return result;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean matches(BitState target) {
        return target.bits == bits && target.bitCount == bitCount;
    }

    @Override
    public boolean equals(Object obj) {
        assert obj != null;
        if (TypeUtils.referenceEquals(null, obj)) {
            return false;
        }
        if (TypeUtils.referenceEquals(this, obj)) {
            return true;
        }
        if (!(obj instanceof BitState)) {
            return false;
        }
        return matches((BitState) obj);
    }

    /**
     * Delegates to left.equals, so left must not be null.
     */
    public static boolean equalStates(BitState left, BitState right) {
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return this.copy();
    }

    @Override
    public void CloneTo(Object dst) {
        copyTo(((BitState) dst));
    }
}
