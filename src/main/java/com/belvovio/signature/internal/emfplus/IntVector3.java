/*
 * Holds three int components. Equality is component by component and requires the exact same
 * runtime class, the hash code mixes the three values with the factor 397, and the byte size is
 * fixed at 12.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class IntVector3 extends AbstractEmfPlusData {
    private int x;
    private int y;
    private int z;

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

    public final int getZ() {
        return z;
    }

    public final void setZ(int value) {
        z = value;
    }

    protected final boolean isEqualTo(IntVector3 other) {
        return getX() == other.getX() && getY() == other.getY() && getZ() == other.getZ();
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Requiring an exact class match means a subclass instance is never equal to a plain
        // IntVector3.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((IntVector3) obj);
    }

    @Override
    public int hashCode() {
        // For (1, 2, 3) the hash works out as (1*397 ^ 2) = 399, then 399*397 = 158403, and 158403
        // ^ 3 = 158400.
        int result = getX();
        result = result * 397 ^ getY();
        result = result * 397 ^ getZ();
        return result;
    }

    @Override
    public int sizeInBytes() {
        // The size is three 4-byte ints, whatever the values are.
        return 12;
    }
}
