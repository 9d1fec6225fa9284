package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

/**
 * Contents of profile tag
 */
abstract class InverseCurve extends Tag {
    protected float[] samples = null;

    /**
     * Prepares tag for use
     */
    public void prepare() {
    }

    /**
     * Returns curve value for a channel value from 0 to 1
     *
     * @param t Channel value in range [0,1]
     * @return Curve value
     */
    public abstract float evaluate(float t);

    /**
     * Returns X such that Curve(X) equals the value passed
     *
     * @param t Curve value
     * @return Inverse curve value
     */
    public float invert(float t) {
        // Assumes the curve does not decrease on [0,1]. Values below evaluate(0) return 0, and
        // values above evaluate(1) return 1.
        return bisect(t, 0.0F, evaluate(0.0F), 1.0F, evaluate(1.0F));
    }

    /**
     * Inverse function evaluation by bisection of [t1, t2]
     */
    private float bisect(float t, float t1, float v1, float t2, float v2) {
        if (t <= v1) {
            return t1;
        }
        if (t >= v2) {
            return t2;
        }
        // Stops once the interval is at most 0.00001 wide and returns the nearer end. Starting
        // from [0,1] this takes 17 halvings, since 2^-17 ≈ 7.6e-6.
        if (t2 - t1 <= 0.00001D) {
            if (MathHelper.abs(t - v1) < MathHelper.abs(v2 - t)) {
                return t1;
            }
            return t2;
        }
        float t3 = (t1 + t2) / 2.0F;
        float v3 = evaluate(t3);
        if (t <= v3) {
            return bisect(t, t1, v1, t3, v3);
        }
        return bisect(t, t3, v3, t2, v2);
    }

    /**
     * Tests if curve is monotonic
     *
     * @return True if curve is monotonic, false otherwise
     */
    public abstract boolean isMonotonic();

    public float[] getSamples() {
        return this.samples;
    }

    /**
     * The array is stored by reference, not copied.
     */
    public void setSamples(float[] value) {
        this.samples = value;
    }
}
