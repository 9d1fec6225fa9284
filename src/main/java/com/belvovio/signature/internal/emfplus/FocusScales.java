package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Two float focus scales and a count, 12 bytes in all.
 */
public final class FocusScales extends Token {
    private float focusScaleX;
    private float focusScaleY;
    /**
     * Held as a long, but only its low 32 bits reach the hash.
     */
    private long focusScaleCount;

    /**
     Gets the focusScaleX.
     @return  The focus scale along the X axis.
     */
    public final float getFocusScaleX() {
        return focusScaleX;
    }

    /**
     Sets the focusScaleX.
     @param value  The focus scale along the X axis.
     */
    public final void setFocusScaleX(float value) {
        focusScaleX = value;
    }

    /**
     Gets the focusScaleY.
     @return  The focus scale along the Y axis.
     */
    public final float getFocusScaleY() {
        return focusScaleY;
    }

    /**
     Sets the focusScaleY.
     @param value  The focus scale along the Y axis.
     */
    public final void setFocusScaleY(float value) {
        focusScaleY = value;
    }

    /**
     Gets the focusScaleCount.
     @return  The focus scale count.
     */
    public final long getFocusScaleCount() {
        return focusScaleCount;
    }

    /**
     Sets the focusScaleCount.
     @param value  The focus scale count.
     */
    public final void setFocusScaleCount(long value) {
        focusScaleCount = value;
    }

    /**
     * The floats are compared through SingleUtils.areEqual, and the count is compared exactly.
     */
    private boolean isEqualTo(FocusScales other) {
        return SingleUtils.areEqual(focusScaleX, other.focusScaleX) &&
                SingleUtils.areEqual(focusScaleY, other.focusScaleY) &&
                focusScaleCount == other.focusScaleCount;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so this instance check accepts only exact FocusScales objects.
        return TypeHelper.isInstance(obj, FocusScales.class) && isEqualTo((FocusScales) obj);
    }

    @Override
    public int hashCode() {
        int result = SingleUtils.getHashCode(focusScaleX);
        result = result * 397 ^ SingleUtils.getHashCode(focusScaleY);
        result = result * 397 ^ (int) focusScaleCount;
        return result;
    }

    @Override
    public String toString() {
        return StringHelper.format("FocusScaleX: {0}, FocusScaleY: {1}, FocusScaleCount: {2}",
                new Object[]{focusScaleX, focusScaleY, focusScaleCount});
    }

    @Override
    public int sizeInBytes() {
        // Three 4-byte fields: two floats and the count. The count takes only 4 bytes even though
        // it is held as a long.
        return 12;
    }
}
