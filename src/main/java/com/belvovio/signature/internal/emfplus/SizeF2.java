package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;

/**
 Represents a width(X) and height(Y).
 @see  Object
 */
public class SizeF2 extends AbstractEmfPlusData {
    private float width;
    private float height;

    /**
     Gets the width.
     @return  The width.
     */
    public final float getWidth() {
        return width;
    }

    /**
     Sets the width.
     @param value  The width.
     */
    public final void setWidth(float value) {
        width = value;
    }

    /**
     Gets the height.
     @return  The height.
     */
    public final float getHeight() {
        return height;
    }

    /**
     Sets the height.
     @param value  The height.
     */
    public final void setHeight(float value) {
        height = value;
    }

    /**
     * Floats are compared through SingleUtils.areEqual rather than ==. hashCode hashes the same
     * two fields through SingleUtils.getHashCode.
     */
    protected final boolean isEqualTo(SizeF2 other) {
        return SingleUtils.areEqual(getWidth(), other.getWidth()) &&
                SingleUtils.areEqual(getHeight(), other.getHeight());
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // Only an object of exactly the same runtime type can be equal.
        if (ObjectUtils.getType(obj) != ObjectUtils.getType(this)) {
            return false;
        }

        return isEqualTo((SizeF2) obj);
    }

    @Override
    public int hashCode() {
        return SingleUtils.getHashCode(getWidth()) * 397 ^
                SingleUtils.getHashCode(getHeight());
    }

    @Override
    public int sizeInBytes() {
        // Two 4-byte floats, width and height.
        return 8;
    }
}
