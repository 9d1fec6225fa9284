/*
 * Holds a float array with a count and two scale factors, and gives instances value-style equality
 * and hashing so they can be compared and copied. The scales default to 50, and copy passes the
 * same array, count and scales into a new instance.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.shaded.imaging.core.graphics.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.shaded.imaging.core.runtime.ClassNames;

public class ScaledValues {
    private float[] values;
    private int count;

    /**
     * This stays 50 unless the four-argument constructor receives a value above -1.
     */
    private float scaleX = 50f;
    private float scaleY = 50f;

    private void reset() {
        this.count = 0;
    }

    public float[] getValues() {
        return values;
    }

    public int getCount() {
        return count;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public ScaledValues(float[] values, int value) {
        this.reset();
        this.values = values;
        this.count = value;
    }

    public ScaledValues(float[] values, int value, float scaleX, float scaleY) {
        this.reset();
        this.values = values;
        this.count = value;
        // Only values greater than -1 replace the default: -1 or -5 keep 50, while -0.5 or 0 are
        // stored.
        if (scaleX > -1) this.scaleX = scaleX;
        if (scaleY > -1) this.scaleY = scaleY;
    }

    // Computes a copy of this instance
    final public Object copy() {
        // The new instance gets this instance's array reference, not a fresh array, so changes to
        // its elements show in both.
        return new ScaledValues(this.values, this.count, this.scaleX, this.scaleY);
    }

    /**
     * Computes a hash code for this container
     *
     * @return Hash code
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(scaleY)));
        // For a Java array this hash is identity-based, so it depends on which array is held and
        // not on its elements; a null array throws NullPointerException here.
        result = 31 * result + values.hashCode();
        result = 31 * result + TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(scaleX)));
        result = 31 * result + ClassNames.getHashCode_Int32(this.count);
        return result;
    }

    /**
     * Returns a value indicating whether this
     * instance is equal to a specified object
     */
    @Override
    public boolean equals(Object other) {
        if (ObjectUtil.getType(this) != ObjectUtil.getType(other)) {
            return false;
        }

        ScaledValues otherCurved = (ScaledValues) other;
        // Scales are compared through their FloatHelper hash values rather than with ==.
        if (TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(scaleY))) !=
                TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(otherCurved.scaleY)))) {
            return false;
        }

        if (!ObjectUtil.areEqual(this.values, otherCurved.values)) {
            return false;
        }

        if (TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(scaleX))) !=
                TypeUtils.toInt(FloatHelper.hashOf(TypeUtils.box(otherCurved.scaleX)))) {
            return false;
        }

        if (this.count != otherCurved.count) {
            return false;
        }

        return true;
    }
}
