/*
 * Base for one-dimensional curves over [0, 1]: subclasses fill values and implement evaluate and
 * isIdentity. inverse finds an input for a given output by bisection, assuming evaluate does not
 * decrease.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctag;

public abstract class TransferCurve extends BaseTag {
    protected float[] values = null;

    public void prepare() {
    }

    public abstract float evaluate(float input);

    public float inverse(float input) {
        return bisect(input, 0, evaluate(0), 1, evaluate(1));
    }

    public abstract boolean isIdentity();

    /**
     * Inputs at or below evaluate(0) give 0, and inputs at or above evaluate(1) give 1. Otherwise
     * the interval is halved until it is no wider than 0.00001, about 17 halvings, and the
     * endpoint whose value is closer wins.
     */
    private float bisect(float val, float r0, float v0, float r1, float v1) {
        if (val <= v0) {
            return r0;
        }

        if (val >= v1) {
            return r1;
        }

        if ((r1 - r0) <= 0.00001) {
            return (Math.abs(val - v0) < Math.abs(v1 - val)) ? r0 : r1;
        }

        float r2 = (r0 + r1) / 2;
        float val_of_r2 = evaluate(r2);

        if (val <= val_of_r2) {
            return bisect(val, r0, v0, r2, val_of_r2);
        } else {
            return bisect(val, r2, val_of_r2, r1, v1);
        }
    }

    public float[] getValues() {
        return values;
    }

    /**
     * Stores the given array itself, without a copy.
     */
    public void setValues(final float[] value) {
        values = value;
    }
}
