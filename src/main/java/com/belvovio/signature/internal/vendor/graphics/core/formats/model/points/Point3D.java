/*
 * An immutable point of three float coordinates. equals requires the same runtime type and then
 * defers to approxEquals, which compares each coordinate in turn. hashCode XORs the three
 * per-coordinate float hashes.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.model.points;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class Point3D {

    private final float x;
    private final float y;
    private final float z;

    /**
     * Initializes new instance of Point3D.
     *
     * @param x X.
     * @param y Y.
     * @param z Z.
     */
    public Point3D(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * X.
     */
    public final float getX() {
        return x;
    }

    /**
     * Y.
     */
    public final float getY() {
        return y;
    }

    /**
     * Z.
     */
    public final float getZ() {
        return z;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime type is compared rather than using instanceof, so a subclass instance such
        // as an ExtendedPoint3D never equals a plain Point3D.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return approxEquals((Point3D) obj);
    }

    /**
     * Compares the coordinates with a tolerance of Double.MIN_VALUE.
     */
    public final boolean approxEquals(Point3D pt) {
        if (ObjectUtil.referenceEquals(null, pt)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, pt)) {
            return true;
        }

        // With a tolerance of Double.MIN_VALUE, the smallest positive double, only a difference of
        // 0 passes, so any non-zero float difference makes the points unequal.
        return (MathHelper.abs(getX() - pt.getX()) < Double.MIN_VALUE
                && MathHelper.abs(getY() - pt.getY()) < Double.MIN_VALUE
                && MathHelper.abs(getZ() - pt.getZ()) < Double.MIN_VALUE);
    }

    @Override
    public int hashCode() {
        // XOR ignores order, so (1, 2, 3) and (3, 2, 1) hash alike. Equal values on two axes
        // cancel, so (5, 5, 0) hashes like (0, 0, 0).
        int ret = 0;
        ret ^= FloatHelper.getHashCode(x);
        ret ^= FloatHelper.getHashCode(y);
        ret ^= FloatHelper.getHashCode(z);
        return ret;
    }
}
