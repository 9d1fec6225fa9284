/*
 * Snaps X to a 0.125 grid and Y to a 0.25 grid. Values move up to the next grid line, except that
 * values within 0.002 above a line snap down to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.rounding;

import com.belvovio.signature.internal.c.a.s.internal.pathsnap.CoordinateMapper;

class EighthRounding implements CoordinateMapper {
    private static final double ABOVE_ZERO = 0.002;

    private static final double GRANULARITY = 0.25;

    private static final double VERTICAL_GRANULARITY = 0.125;

    @Override
    public double mapX(double x) {
        return roundToGrid(x, VERTICAL_GRANULARITY);
    }

    @Override
    public double mapY(double y) {
        return roundToGrid(y, GRANULARITY);
    }

    /**
     * Java's % keeps the sign of coord; with granularity 0.125, 1.3 becomes 1.375, 1.001 becomes
     * 1.0, -1.3 becomes -1.25, and -1.124 becomes -1.125.
     */
    public double roundToGrid(double coord, double granularity) {
        double belowZero = granularity - ABOVE_ZERO;
        double fraction = coord % granularity;
        if (coord < 0.0) {
            if (Math.abs(fraction) < belowZero) { return coord - fraction; }
            return coord - granularity - fraction;
        }
        else {
            if (fraction < ABOVE_ZERO) {
                return coord - fraction;
            }
            else {
                return coord + granularity - fraction;
            }
        }
    }
}
