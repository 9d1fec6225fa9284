package com.belvovio.signature.internal.emfplus;

/**
 * Specifies a point on a plane.
 */
public final class PointI extends ObjectData {
    /**
     * Two 32-bit coordinates, which is why sizeInBytes returns 8.
     */
    private int x;
    private int y;

    public final int getY() {
        return y;
    }

    public final void setY(int value) {
        y = value;
    }


    public final int getX() {
        return x;
    }

    public final void setX(int value) {
        x = value;
    }

    @Override
    public String toString() {
        return com.belvovio.signature.internal.compat.api.slides.ms.System.StringHelper.format("X: {0}, Y: {1}", new Object[]{x, y});
    }

    private boolean isEqualTo(PointI other) {
        return x == other.x && y == other.y;
    }

    /**
     * Determines whether the specified <see cref="T:System.Object"/> is equal to this instance.
     *
     * @param obj The <see cref="T:System.Object"/> to compare with this instance.
     * @return <c>true</c> if the specified <see cref="T:System.Object"/> is equal to this instance; otherwise, <c>false</c>.
     */
    @Override
    public boolean equals(Object obj) {
        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (com.belvovio.signature.internal.compat.api.slides.ms.System.ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        // The class is final, so the instance check amounts to an exact type match.
        return com.belvovio.signature.internal.util2.TypeHelper.isInstance(obj, PointI.class) && isEqualTo((PointI)obj);
    }

    @Override
    public int hashCode() {
        // The 397 multiplier keeps swapped coordinates apart: (1, 2) hashes to 399 while (2, 1)
        // hashes to 795.
        return (x * 397) ^ y;
    }

    @Override
    public int sizeInBytes() {
        // 4 bytes for X plus 4 bytes for Y.
        return 8;
    }
}
