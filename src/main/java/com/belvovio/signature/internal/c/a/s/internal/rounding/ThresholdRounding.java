/*
 * Rounds both axes to an integer, moving up only when the fractional part exceeds 0.531176.
 */
package com.belvovio.signature.internal.c.a.s.internal.rounding;

import com.belvovio.signature.internal.c.a.s.internal.pathsnap.CoordinateMapper;

public class ThresholdRounding implements CoordinateMapper {
    private final static double HALF_ROUND_THRESHOLD = 0.531176;

    @Override
    public double mapY(double y) {
        return roundWithThreshold(y);
    }

    @Override
    public double mapX(double x) {
        return roundWithThreshold(x);
    }

    /**
     * For example, 3.53 becomes 3 and 3.54 becomes 4; -0.4 has fraction 0.6 above floor -1, so it
     * becomes 0.
     */
    public double roundWithThreshold(double coord) {
        double base = Math.floor(coord);
        double fraction = coord - base;
        if (fraction <= HALF_ROUND_THRESHOLD) {
            return base;
        }
        else {
            return base + 1.0;
        }
    }

}
