/*
 * Reads a sampled tone curve and evaluates it. No points means identity, one point is a gamma
 * exponent, and two or more points are interpolated as evenly spaced samples over [0, 1].
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.arrayutil.MathUtil;

class CurveTag extends CurveBase {

    public CurveTag() {
    }

    @Override
    public void read(IccReader reader) {
        typeCode = TypeHelper.toInt32(reader.readUInt32(), 10);
        checkHeader();
        reserved = reader.readUInt32();
        points = reader.readUnorm16Array(TypeHelper.toInt32(Long.valueOf(reader.readUInt32()), 10));
    }

    @Override
    protected void checkHeader() {
        if (typeCode != 1668641398) {
            throw new InvalidProfileException();
        }
    }

    @Override
    public boolean isIdentity() {
        if (getPoints().length == 0) {
            return true;
        }
        if (getPoints().length == 1) {
            // points[0] was divided by 65535 on read, so multiplying back and dividing by 256
            // gives the exponent; a raw 256 gives 1.0.
            return ColorUtils.isUnity((points[0] * 0xFFFF) / 0x100);
        }
        /*
         * Every point has to lie on the diagonal within a small tolerance.
         */
        int n = points.length - 1;
        for (int i = 0; i < points.length; i++) {
            // With three points, the diagonal values are 0, 0.5 and 1.
            if (MathUtil.abs(points[i] - (float) i / n) > 1e-7f) {
                return false;
            }
        }
        return true;
    }

    @Override
    public float evaluate(float x) {
        if (x < 0.0)
            x = 0.0f;
        if (x > 1.0)
            x = 1.0f;
        if (points.length == 0) {
            return x;
        }
        if (points.length == 1) {
            return (float) MathUtil.pow(x, (float) ((points[0] * 65535.0) / 256.0));
        }
        int n = points.length - 1;
        // When x is 1, i equals n and the else branch returns the last point, so points[i + 1] is
        // never read past the end.
        int i = TypeHelper.toInt32(x * n, 13);
        if (i != n) {
            float y0 = points[i];
            float y1 = points[i + 1];
            float alpha = x * n - i;
            float y = y0 + (y1 - y0) * alpha;
            // Results are capped at 1 but not raised to 0 here.
            if (y > 1.0f) {
                y = 1.0f;
            }
            return y;
        }
        else {
            return points[i];
        }
    }
}
