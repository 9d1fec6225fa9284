/*
 * Base for one-dimensional curves holding a float table whose meaning subclasses define; evaluate
 * maps a value, and inverse finds the input producing a given output by bisection over [0, 1].
 */
package com.belvovio.signature.internal.compat.vendor.graphics.internal.icc;

import com.belvovio.signature.internal.compat.vendor.graphics.ms.System.MathUtil;

public abstract class TransferCurve extends TagType {
    protected float[] table = null;

    public void init() {
    }

    public abstract float evaluate(float f);

    public final float inverse(float value) {
        return bisect(value, 0.0f, evaluate(0.0f), 1.0f, evaluate(1.0f));
    }

    public abstract boolean isIdentity();

    /**
     * Assumes evaluate is non-decreasing. Outputs at or beyond the end values clamp to 0 or 1;
     * otherwise the interval halves until it is no wider than 1e-5, about 17 halvings, and the
     * nearer end is returned.
     */
    private float bisect(float value, float x_min, float y_min, float x_max, float y_max) {
        if (value <= y_min) {
            return x_min;
        }
        if (value >= y_max) {
            return x_max;
        }
        if (x_max - x_min <= 1.0E-5d) {
            return MathUtil.abs(value - y_min) < MathUtil.abs(y_max - value) ? x_min : x_max;
        } else {
            float x_approx = (x_min + x_max) / 2.0f;
            float y_approx = evaluate(x_approx);
            if (value <= y_approx) {
                return bisect(value, x_min, y_min, x_approx, y_approx);
            }
            return bisect(value, x_approx, y_approx, x_max, y_max);
        }
    }

    public final float[] getTable() {
        return this.table;
    }

    public final void setTable(float[] table) {
        this.table = table;
    }
}
