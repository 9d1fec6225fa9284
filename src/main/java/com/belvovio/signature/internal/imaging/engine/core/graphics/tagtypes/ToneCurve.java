/*
 * Base for tone curves. Subclasses fill table and define evaluate and isLinear, while inverse
 * finds an input for a given output by bisecting [0,1]. Bisection picks a half by comparing
 * against the midpoint output, so it gives correct results only for curves that never decrease.
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.tagtypes;

public abstract class ToneCurve extends TagType {
    protected float[] table;

    public ToneCurve() {
        this.table = null;
    }

    /**
     * Has no effect in this class.
     */
    public void reset() {
    }

    public abstract float evaluate(final float f);

    public float inverse(final float p) {
        return this.bisectInverse(p, 0.0f, this.evaluate(0.0f), 1.0f, this.evaluate(1.0f));
    }

    public abstract boolean isLinear();

    // Finds the input that maps to p by bisecting the curve between (xl, yl) and (xh, yh).
    private float bisectInverse(final float p, final float xl, final float yl, final float xh, final float yh) {
        // Outputs at or beyond either end return that end, so inverse always returns a value in
        // [0,1].
        if (p <= yl) {
            return xl;
        }
        if (p >= yh) {
            return xh;
        }
        // Recursion stops once the interval is no wider than 1e-5, about 17 halvings from [0,1],
        // and returns whichever endpoint's output is closer to p. For the identity curve with p =
        // 0.3, the result is within 1e-5 of 0.3.
        if (xh - xl <= 1.0E-5) {
            if (Math.abs(p - yl) < Math.abs(yh - p)) {
                return xl;
            }
            return xh;
        }
        else {
            final float midX = (xl + xh) / 2.0f;
            final float midY = this.evaluate(midX);
            if (p <= midY) {
                return this.bisectInverse(p, xl, yl, midX, midY);
            }
            return this.bisectInverse(p, midX, midY, xh, yh);
        }
    }

    public float[] getTable() {
        return this.table;
    }

    /**
     * Stores the given reference, and no copy is made.
     */
    public void setTable(final float[] value) {
        this.table = value;
    }
}
