/*
 * Snaps both axes to the half only when the fractional part lies in (0.5, 0.531176]; all other
 * values pass through unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.rounding;

import com.belvovio.signature.internal.c.a.s.internal.pathsnap.CoordinateMapper;

public class HalfRounding implements CoordinateMapper {

    private final static double HALF_ROUND_THRESHOLD = 0.531176;

    @Override
    public double mapY(double y) {
        return roundHalf(y);
    }

    @Override
    public double mapX(double x) {
        return roundHalf(x);
    }

    /**
     * For example, 2.52 becomes 2.5, 2.6 stays 2.6, and -1.48 has fraction 0.52 above floor -2, so
     * it becomes -1.5.
     */
    public double roundHalf(double coord) {
        double base = Math.floor(coord);
        double fraction = coord - base;
        if (0.5 < fraction && fraction <= HALF_ROUND_THRESHOLD) {
            return base + 0.5;
        }
        else {
            return coord;
        }
    }

}
