/*
 * Mutable three-component float vector with component-wise minimum, copying and value equality;
 * Zero is one shared instance whose components the static block sets to zero.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

class Vector34 extends CloneableBase {
    public static final Vector34 Zero = new Vector34();

    static {
        Zero.x = 0.0f;
        Zero.y = 0.0f;
        Zero.z = 0.0f;
    }

    public float x;
    public float y;
    public float z;

    public Vector34() {}

    /**
     * Each component is taken on its own, so the min of (1,5,3) and (2,4,3) is (1,4,3), equal to
     * neither input.
     */
    public static Vector34 min(Vector34 value1, Vector34 value2) {
        Vector34 result = new Vector34();
        result.x = MathHelper.min(value1.x, value2.x);
        result.y = MathHelper.min(value1.y, value2.y);
        result.z = MathHelper.min(value1.z, value2.z);
        return result;
    }

    public void copyTo(Vector34 target) {
        target.x = this.x;
        target.y = this.y;
        target.z = this.z;
    }

    /**
     * Returns a new instance, so later changes to the copy do not reach this vector.
     */
    public Vector34 copy() {
        Vector34 target = new Vector34();
        this.copyTo(target);
        return target;
    }

    @Override
    public Object clone() {
        return copy();
    }

    private boolean isEqualTo(Vector34 value) {
        // Float == makes 0.0f equal -0.0f and a NaN component never equal, though equals still
        // returns true for the same reference.
        return value.x == x && value.y == y && value.z == z;
    }

    @Override
    public int hashCode() {
        return HashCodes.combine(this.x, this.y, this.z);
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectUtils.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, obj)) {
            return true;
        }

        if (!(obj instanceof Vector34)) {
            return false;
        }

        return isEqualTo((Vector34) obj);
    }

    @Override
    public Object Clone() {
        return copy();
    }

    /**
     * The cast fails with ClassCastException for any object that is not a Vector34.
     */
    @Override
    public void CloneTo(Object obj) {
        copyTo((Vector34) obj);
    }
}
