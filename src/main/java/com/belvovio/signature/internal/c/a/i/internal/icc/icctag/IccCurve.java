/*
 * Base for tone curves over the unit range: subclasses implement apply and isIdentity and fill the
 * shared data array, while find inverts a curve by bisection between apply(0) and apply(1), which
 * relies on apply not decreasing over that range.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.icctag;

import com.belvovio.signature.internal.c.a.i.internal.ah.bC;

public abstract class IccCurve extends IccTag {
    protected float[] data;

    public IccCurve() {
        data = null;
    }

    public void begin() {
    }

    public abstract float apply(float f);

    public float find(float v) {
        return search(v, 0.0f, apply(0.0f), 1.0f, apply(1.0f));
    }

    public abstract boolean isIdentity();

    // Bisection search for the input whose curve value matches v
    private float search(float v, float x0, float y0, float x1, float y1) {
        if (v <= y0) {
            return x0;
        }
        if (v >= y1) {
            return x1;
        }
        // A bracket of width 1e-5 or less ends the search, which takes about 17 halvings from the
        // starting range [0, 1].
        if (x1 - x0 <= 1e-05) {
            return bC.a(v - y0) < bC.a(y1 - v) ? x0 : x1;
        }
        float xm = (x0 + x1) / 2.0f;
        float ym = apply(xm);
        if (v <= ym) {
            return search(v, x0, y0, xm, ym);
        }
        return search(v, xm, ym, x1, y1);
    }

    public float[] getData() {
        return data;
    }

    public void setData(float[] data) {
        this.data = data;
    }
}
