/*
 * Base for one-dimensional curves: values holds the parameters or samples set by read or
 * setValues, and subclasses supply evaluate and isIdentity. inverse finds an input for a given
 * output by recursive bisection over [0, 1], calling evaluate at each step.
 */
package com.belvovio.signature.internal.c.a.b.internal.icc2;

import com.belvovio.signature.internal.arrayutil.MathUtil;

public abstract class ToneCurve extends TagData {

    protected float[] values = null;


    public abstract float evaluate(float value);

    /**
     * Does nothing here; subclasses may override it.
     */
    public void reset() {
    }

    public final float inverse(float value) {
        // Bisection assumes the curve does not decrease on [0, 1]. Outputs at or below evaluate(0)
        // return 0, and outputs at or above evaluate(1) return 1.
        return bisect(value, 0.0f, evaluate(0.0f), 1.0f, evaluate(1.0f));
    }

    public abstract boolean isIdentity();

    private float bisect(float value, float lo, float lo_val, float hi, float hi_val) {
        if (value <= lo_val) {
            return lo;
        } else if (value >= hi_val) {
            return hi;
        } else if (hi - lo <= 1e-5) {
            // Stops once the interval is at most 1e-5 wide, which takes 17 halvings from a width
            // of 1, and returns whichever end's output is nearer.
            return (MathUtil.abs(value - lo_val) < MathUtil.abs(hi_val - value)) ? lo : hi;
        }

        float middle = (lo + hi) / 2.0f;
        float m_val = evaluate(middle);

        if (value <= m_val) {
            return bisect(value, lo, lo_val, middle, m_val);
        } else {
            return bisect(value, middle, m_val, hi, hi_val);
        }
    }

    public final float[] getValues() {
        return values;
    }

    /**
     * Stores the given array reference as it is.
     */
    public final void setValues(float[] value) {
        values = value;
    }
}
