/*
 * Holds an integer width and height that can be set but have no getters here, so the values are
 * seen only through equals and hashCode. Equality requires the exact same runtime class, and the
 * byte size is fixed at 8.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class SizeInt extends AbstractEmfPlusData {
    private int width;
    private int height;

    public final void setWidth(int value) {
        width = value;
    }

    public final void setHeight(int value) {
        height = value;
    }

    protected final boolean isEqualTo(SizeInt other) {
        return width == other.width && height == other.height;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((SizeInt) obj);
    }

    @Override
    public int hashCode() {
        // Multiplication binds before XOR, so width 1 and height 0 give 397, and width 0 and
        // height 1 give 1.
        return width * 397 ^ height;
    }

    @Override
    public int sizeInBytes() {
        return 8;
    }
}
