/*
 * A Point3D with three more immutable float components, u, v and b, all fixed in the constructor.
 * Equality needs the exact same runtime type and then compares all six components through
 * approxEquals. hashCode XORs the base point's hash with the hashes of the three extra components.
 */
package com.belvovio.signature.internal.vendor.graphics.core.formats.model.points;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;

public class ExtendedPoint3D extends Point3D {

    private final float u;
    private final float v;
    private final float b;

    /**
     * Initializes new instance of ExtendedPoint3D.
     *
     * @param x X.
     * @param y Y.
     * @param z Z.
     * @param u U.
     * @param v V.
     * @param b B.
     */
    public ExtendedPoint3D(float x, float y, float z, float u, float v, float b) {
        super(x, y, z);

        this.u = u;
        this.v = v;
        this.b = b;
    }

    /**
     * U.
     */
    public final float getU() {
        return u;
    }

    /**
     * V.
     */
    public final float getV() {
        return v;
    }

    /**
     * B.
     */
    public final float getB() {
        return b;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtil.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, obj)) {
            return true;
        }

        // The runtime type is compared rather than using instanceof, so a Point3D and an
        // ExtendedPoint3D with equal x, y and z are never equal, in either direction.
        if (ObjectUtil.getType(obj) != ObjectUtil.getType(this)) {
            return false;
        }

        return approxEquals((ExtendedPoint3D) obj);
    }

    /**
     * Compares all components with a tolerance of Double.MIN_VALUE.
     */
    public final boolean approxEquals(ExtendedPoint3D pt) {
        if (ObjectUtil.referenceEquals(null, pt)) {
            return false;
        }

        if (ObjectUtil.referenceEquals(this, pt)) {
            return true;
        }

        // Double.MIN_VALUE is the smallest positive double, so only a difference of exactly 0
        // passes and the test is in effect exact equality: 1.0f against 1.0000001f fails. A NaN
        // component makes its difference NaN, which fails the comparison.
        return (MathHelper.abs(getX() - pt.getX()) < Double.MIN_VALUE
                && MathHelper.abs(getY() - pt.getY()) < Double.MIN_VALUE
                && MathHelper.abs(getZ() - pt.getZ()) < Double.MIN_VALUE
                && MathHelper.abs(getU() - pt.getU()) < Double.MIN_VALUE
                && MathHelper.abs(getV() - pt.getV()) < Double.MIN_VALUE
                && MathHelper.abs(getB() - pt.getB()) < Double.MIN_VALUE);
    }

    @Override
    public int hashCode() {
        // Starting from the base hash ties x, y and z in. XOR is order-independent, so swapping
        // the values of u and v leaves the hash unchanged.
        int ret = super.hashCode();
        ret ^= FloatHelper.getHashCode(u);
        ret ^= FloatHelper.getHashCode(v);
        ret ^= FloatHelper.getHashCode(b);
        return ret;
    }
}
