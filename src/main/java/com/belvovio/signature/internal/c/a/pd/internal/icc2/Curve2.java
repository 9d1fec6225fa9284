/*
 * Base for one-dimensional tone curves: subclasses supply evaluate over 0 to 1 and isIdentity, and
 * inverse runs a curve backwards by searching evaluate, so no inverse table is stored.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

abstract class Curve2 extends TagBase {
    protected float[] parameters = null;

    public void reset() {
    }

    public abstract float evaluate(float t);

    // finds the argument for the given curve value by bisection
    public float inverse(float t) {
        return bisect(t, 0, this.evaluate(0), 1, this.evaluate(1));
    }

    /**
     * Assumes evaluate rises over the interval. Targets beyond either end clamp to that end, and
     * halving stops once the interval is at most 1e-5 wide, which takes 17 halvings of 0..1; the
     * closer end is then returned.
     */
    private float bisect(float t, float startV, float startR, float endV, float endR) {
        if (t <= startR) {
            return startV;
        }
        if (t >= endR) {
            return endV;
        }
        if (endV - startV <= 1e-5) {
            if (MathHelper.abs(t - startR) < MathHelper.abs(endR - t)) {
                return startV;
            }

            return endV;
        }

        float middleV = (endV + startV) / 2;
        float middleR = this.evaluate(middleV);

        if (t <= middleR) {
            return bisect(t, startV, startR, middleV, middleR);
        }

        return bisect(t, middleV, middleR, endV, endR);
    }

    public abstract boolean isIdentity();

    public float[] getParameters() {
        return this.parameters;
    }

    public void setParameters(float[] value) {
        this.parameters = value;
    }
}
