/*
 * Holds a point as two floats and converts to and from the drawing8 PointF2 type. Equality
 * compares each coordinate through SingleUtils.areEqual, and the hash uses
 * SingleUtils.getHashCode, so both go through the same float helper. The byte size is fixed at 8.
 */
package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public final class PointF2 extends ObjectData {
    private float x;
    private float y;

    /**
     PointF2 constructor

     */
    public PointF2() {
    }

    /**
     * Copies both coordinates out of the native point, so later changes to that object do not
     * reach this one. A null argument throws NullPointerException.
     */
    public PointF2(com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2 nativeObject) {
        this.x = nativeObject.getX();
        this.y = nativeObject.getY();
    }

    /**
     Gets the y.

     @return The y.
     */
    public final float getY() {
        return y;
    }

    /**
     Sets the y.

     @param y The y.
     */
    public final void setY(float y) {
        this.y = y;
    }

    /**
     Gets the x.

     @return The x.
     */
    public final float getX() {
        return x;
    }

    /**
     Sets the x.

     @param x The x.
     */
    public final void setX(float x) {
        this.x = x;
    }

    @Override
    public String toString() {
        return StringHelper.format("X: {0}, Y: {1}", new Object[]{x, y});
    }

    private boolean isEqualTo(PointF2 obj) {
        return SingleUtils.areEqual(x, obj.x) && SingleUtils.areEqual(y, obj.y);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        // The class is final, so the instance check accepts only PointF2 objects, and a reference
        // match returns true before any coordinates are compared.
        return ObjectUtils.referenceEquals(this, obj) || (TypeHelper.isInstance(obj, PointF2.class) && isEqualTo((PointF2) obj));
    }

    @Override
    public int hashCode() {
        // The y hash is XORed onto x's hash times 397, so a point with its coordinates swapped
        // usually gets a different hash.
        int result = SingleUtils.getHashCode(x);
        result = result * 397 ^ SingleUtils.getHashCode(y);
        return result;
    }

    @Override
    public com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2 toNative() {
        // Each call builds a new native point, so the caller can change what it gets back without
        // affecting this object.
        return new com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2(x, y);
    }

    @Override
    public int sizeInBytes() {
        // The size is two 4-byte floats.
        return 8;
    }
}
