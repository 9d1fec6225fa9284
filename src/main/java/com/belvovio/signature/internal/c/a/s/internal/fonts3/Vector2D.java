/*
 * Stores a 2D vector whose normalize call replaces x and y with the unit vector of the given start
 * coordinates; the previous x and y play no part in the result.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.core.adapter.shared.ms.System.MathUtil;

public class Vector2D {
    private double x;
    private double y;

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final void normalize(double startX, double startY) {
        // Single-element arrays act as out parameters that normalizeInto fills in.
        double[] outX = {x};
        double[] outY = {y};
        normalizeInto(startX, startY, outX, outY);
        x = outX[0];
        y = outY[0];
    }

    private static void normalizeInto(double startX, double startY, double[] outX, double[] outY) {
        // For (3, 4) the magnitude is 5, giving (0.6, 0.8); for (0, 0) both divisions are 0/0, so
        // x and y become NaN.
        double magnitude = MathUtil.sqrt((startX * startX + startY * startY));
        outX[0] = startX / magnitude;
        outY[0] = startY / magnitude;
    }
}
