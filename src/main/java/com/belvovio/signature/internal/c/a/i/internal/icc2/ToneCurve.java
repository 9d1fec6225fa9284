/*
 * Base for curve tags that map a channel value through evaluate, with an optional float table and
 * a bisection search that inverts the curve over 0..1.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.array.MathUtils;

/*package*/ abstract class ToneCurve extends ProfileTag {
    /**
     * Table
     */
    protected float[] table = null;

    public void reset() {
    }

    public abstract float evaluate(float value);

    /**
     * Finds the input in 0..1 whose curve value matches the target, by bisection.
     */
    public float invert(float target) {
        // Assumes evaluate does not decrease on 0..1; targets at or below evaluate(0) give 0, and
        // targets at or above evaluate(1) give 1.
        return invertSearch(target, 0, evaluate(0), 1, evaluate(1));
    }

    private float invertSearch(float target, float min1, float value1, float max1, float value2) {
        if (target <= value1) {
            return min1;
        }
        if (target >= value2) {
            return max1;
        }

        // Stops once the interval is at most 1e-5, which takes 17 halvings of 0..1, and returns
        // the end whose value is nearer; a tie goes to max1.
        if (max1 - min1 <= 1e-5) {
            if (MathUtils.abs(target - value1) < MathUtils.abs(value2 - target))
                return min1;
            else
                return max1;
        }

        float mid = (min1 + max1) / 2;
        float midValue = evaluate(mid);
        // The half that still brackets the target is kept, with its end values passed on so that
        // each level calls evaluate only once.
        if (target <= midValue) {
            return invertSearch(target, min1, value1, mid, midValue);
        }
        return invertSearch(target, mid, midValue, max1, value2);
    }

    public abstract boolean isIdentity();

    /**
     * Gets the table.
     */
    public float[] getTable() {
        return this.table;
    }

    /**
     * Sets the table.
     */
    public void setTable(float[] value) {
        this.table = value;
    }
}
