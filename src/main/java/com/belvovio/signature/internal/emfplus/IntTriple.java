/*
 * Holds three ints and treats them as one value for equality, hashing and a fixed 12-byte size.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 * Defines Int Triple
 */
public class IntTriple extends AbstractEmfPlusData {
    private int first;

    public final int getFirst() {
        return first;
    }

    public final void setFirst(int value) {
        first = value;
    }

    private int second;

    public final int getSecond() {
        return second;
    }

    public final void setSecond(int value) {
        second = value;
    }

    private int third;

    public final int getThird() {
        return third;
    }

    public final void setThird(int value) {
        third = value;
    }

    /**
     * Compares all three fields in order; the first mismatch ends the check.
     */
    protected final boolean equalsFields(IntTriple fillPath) {
        return (getFirst() == fillPath.getFirst()
                && getSecond() == fillPath.getSecond()
                && getThird() == fillPath.getThird());
    }

    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // Requires the exact runtime type, so a subclass with equal fields is never equal to a
        // plain IntTriple.
        if (ObjectUtils.getType(value) != ObjectUtils.getType(this)) {
            return false;
        }
        return this.equalsFields((IntTriple) value);
    }

    @Override
    public int hashCode() {
        // Folds the fields in order, with int overflow wrapping; for 1, 2, 3: 1*397 ^ 2 = 399,
        // then 399*397 ^ 3 = 158400.
        int hash = getFirst();
        hash = (hash * 397) ^ getSecond();
        hash = (hash * 397) ^ getThird();
        return hash;
    }

    @Override
    public int sizeInBytes() {
        // Three 4-byte ints, independent of their values.
        return 12;
    }
}
