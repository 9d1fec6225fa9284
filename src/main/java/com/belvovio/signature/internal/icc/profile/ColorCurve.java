/*
 * Abstract single-channel tone curve: subclasses supply evaluate and isValid and may fill samples
 * in prepare. inverse finds the input whose output matches a value by bisecting [0,1], which only
 * gives a meaningful result when evaluate does not decrease over that range.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.compat.port.core.ms.System.MathUtil;

abstract class ColorCurve extends IccTag {
    protected float[] samples = null;

    public void prepare() {
    }

    public abstract float evaluate(float component);

    /**
     * Targets below evaluate(0) return 0 and targets above evaluate(1) return 1.
     */
    public float inverse(float component) {
        return bisect(component, 0f, evaluate(0), 1f, evaluate(1));
    }

    private float bisect(float s, float min, float minOut, float max, float maxOut) {
        final double eps = 0.00001;

        if (s <= minOut) {
            return min;
        }
        if (s >= maxOut) {
            return max;
        }
        // Each call halves the interval, so after at most 17 halvings of [0,1] the width is under
        // 1e-5. The end whose output is nearer the target is then returned.
        if (max - min <= eps) {
            if (MathUtil.abs(s - minOut) < MathUtil.abs(maxOut - s)) {
                return min;
            }
            return max;
        }

        float half = (min + max) / 2;
        float halfOut = evaluate(half);

        if (s <= halfOut) {
            return bisect(s, min, minOut, half, halfOut);
        }
        return bisect(s, half, halfOut, max, maxOut);
    }

    public abstract boolean isValid();

    public float[] getSamples() {
        return samples;
    }

    public void setSamples(float[] samples) {
        this.samples = samples;
    }
}
