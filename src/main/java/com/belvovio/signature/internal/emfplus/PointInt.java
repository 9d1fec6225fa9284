/*
 * Holds an integer point. Equality is coordinate by coordinate and requires the exact same runtime
 * class, the hash mixes x and y with the factor 397, and the byte size is fixed at 8.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class PointInt extends AbstractEmfPlusData {
    private int x;
    private int y;

    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }

    protected final boolean isEqualTo(PointInt other) {
        return getX() == other.getX() &&
                getY() == other.getY();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Requiring an exact class match means an instance of a subclass never equals a plain
        // PointInt.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((PointInt) obj);
    }

    @Override
    public int hashCode() {
        // For (1, 2) the hash is 1*397 ^ 2 = 399, while (2, 1) gives 794 ^ 1 = 795.
        int result = getX();
        result = result * 397 ^ getY();
        return result;
    }

    @Override
    public int sizeInBytes() {
        // The size is two 4-byte ints.
        return 8;
    }
}
