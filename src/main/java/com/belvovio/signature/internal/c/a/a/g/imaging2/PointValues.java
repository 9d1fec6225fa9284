/*
 * Holds paired arrays of x and y float values, each starting as a one-element array holding 0. The
 * setters reject null and store the given array reference, and the getters return it, so changes
 * made through either side show in this object. Equality compares both arrays element by element,
 * and the hash combines the two wrapped arrays with XOR.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.core.common.shared.general.exceptions.ArgumentNullException2;

import java.util.Arrays;

@Metadata
public final class PointValues {
    private float[] xValues = new float[1];
    private float[] yValues = new float[1];

    public float[] getXValues() {
        return this.xValues;
    }

    /**
     * The array is not copied, so the caller keeps sharing it with this object.
     */
    public void setXValues(float[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        } else {
            this.xValues = value;
        }
    }

    public float[] getYValues() {
        return this.yValues;
    }

    public void setYValues(float[] value) {
        if (value == null) {
            throw new ArgumentNullException2("value");
        } else {
            this.yValues = value;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Both arrays must match element by element; any object that is not a PointValues is
        // unequal.
        return obj == this ? true : (!(obj instanceof PointValues)
            ? false
            : Arrays.equals(((PointValues) obj).xValues, this.xValues) && Arrays
                .equals(((PointValues) obj).yValues, this.yValues));
    }

    @Override
    public int hashCode() {
        // Each array is wrapped through SystemArray before hashing, and the two results are joined
        // with XOR.
        return SystemArray.wrap(this.xValues).hashCode() ^ SystemArray.wrap(this.yValues).hashCode();
    }
}
