/*
 * Holds six double coefficients named for the scale, shear and translation terms of an affine
 * transform, and gives them value semantics. copy, Clone and CloneTo all route through copyTo, and
 * equals compares every field exactly through isSameAs.
 */
package com.belvovio.signature.internal.codec.lossy;

import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class AffineMatrix extends CloneableBase {
    public AffineMatrix() {
    }

    double scaleX;
    double shearY;
    double shearX;
    double scaleY;
    double translateX;
    double translateY;

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    /**
     * Overwrites all six fields of target, so target must be non-null; it may be this instance.
     */
    public void copyTo(AffineMatrix target) {
        target.scaleX = scaleX;
        target.shearY = shearY;
        target.shearX = shearX;
        target.scaleY = scaleY;
        target.translateX = translateX;
        target.translateY = translateY;
    }

    public AffineMatrix copy() {
        AffineMatrix target = new AffineMatrix();
        copyTo(target);
        return target;
    }

    /**
     * Uses exact double ==, so a NaN field makes two distinct instances unequal, while 0.0 and
     * -0.0 compare equal.
     */
    private boolean isSameAs(AffineMatrix value) {
        return
                value.scaleX == this.scaleX
                        && value.shearY == this.shearY
                        && value.shearX == this.shearX
                        && value.scaleY == this.scaleY
                        && value.translateX == this.translateX
                        && value.translateY == this.translateY;
    }

    @Override
    public boolean equals(Object value) {
        if (TypeUtils.referenceEquals(null, value))
            return false;
        if (TypeUtils.referenceEquals(this, value))
            return true;
        if (!(value instanceof AffineMatrix))
            return false;
        return isSameAs((AffineMatrix) value);
    }

    /**
     * Delegates to left.equals, so a null left throws NullPointerException while a null right
     * yields false.
     */
    public static boolean valuesEqual(AffineMatrix left, AffineMatrix right) {
        return left.equals(right);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * Casts target, so anything but an AffineMatrix throws ClassCastException.
     */
    @Override
    public void CloneTo(Object target) {
        copyTo((AffineMatrix) target);
    }
}
