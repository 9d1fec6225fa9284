package com.belvovio.signature.internal.c.a.s.internal.pathsnap;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * Snaps path coordinates to a grid whose step is derived from a scale value
 * ({@code scale / 0.25 * 0.0625}).
 */
public class PathSnapper {

    /**
     * Snaps every coordinate of the path up to the next grid line, unless it lies
     * within a small tolerance of the grid line below.
     *
     * @param it    the source path iterator
     * @param scale the value the grid step is derived from
     * @return the snapped shape
     */
    public static Shape alignToGrid(PathIterator it, double scale) {
        return applyMapper(it, new GridMapper(scale));
    }

    /**
     * Rounds every coordinate of the path to the nearest grid line.
     *
     * @param it    the source path iterator
     * @param scale the value the grid step is derived from
     * @return the snapped shape
     */
    public static Shape alignToNearest(PathIterator it, double scale) {
        return applyMapper(it, new NearestMapper(scale));
    }

    private static Shape applyMapper(PathIterator it, CoordinateMapper mapper) {
        // This uses the stateless mapping, so curve control points are snapped to the grid too.
        return PathTransform.mapPath(it, mapper);
    }

    /**
     * Mapper rounding a coordinate to the nearest grid line (halves away from zero).
     */
    private static class NearestMapper implements CoordinateMapper {
        private final double step;
        private final double half;

        NearestMapper(double scale) {
            // The step grows linearly with scale: scale 0.25 gives a step of 0.0625, and scale 1
            // gives 0.25.
            this.step = scale / 0.25 * 0.0625;
            // half a step, added before truncating to round to the nearest line
            this.half = step / 2;
        }

        @Override
        public double mapX(double x) {
            return quantize(x);
        }

        @Override
        public double mapY(double y) {
            return quantize(y);
        }

        private double quantize(double v) {
            // Java's % keeps the sign of the dividend, so pushing half a step away from zero
            // before truncating rounds both signs to the nearest line. With step 0.25, 0.3 becomes
            // 0.25 and -0.3 becomes -0.25.
            double c = v > 0
                    ? v + half
                    : (v - half);
            return c - (c % step);
        }
    }

    /**
     * Mapper moving a coordinate up to the next grid line; coordinates within
     * {@link #tolerance} above a grid line are moved down onto it instead.
     */
    private static class GridMapper implements CoordinateMapper {
        private final double step;
        private final double tolerance;
        private final double limit;

        private GridMapper(double scale) {
            // Step, tolerance and limit all scale together. Scale 0.25 gives step 0.0625,
            // tolerance 0.002 and limit 0.0605.
            double snap = scale / 0.25;
            this.step = 0.0625 * snap;
            this.tolerance = 0.002 * snap;
            this.limit = this.step - this.tolerance;
        }

        @Override
        public double mapX(double x) {
            return snapToGrid(x);
        }

        @Override
        public double mapY(double y) {
            return snapToGrid(y);
        }

        /**
         * Snaps a coordinate value to a grid line.
         *
         * @param value the original value
         * @return the quantized value
         */
        private double snapToGrid(double value) {
            // r has the sign of value, so negative inputs are handled separately. A remainder with
            // |r| at or above limit means the value lies less than tolerance above the next line
            // below.
            double r = value % this.step;
            // With step 0.0625: 0.13 goes up to 0.1875, 0.126 goes down to 0.125, -0.13 goes up to
            // -0.125, and -0.124 goes down to -0.125.
            return value < 0
                    ? Math.abs(r) < limit
                    ? value - r
                    : value - step - r
                    : r < tolerance
                    ? value - r
                    : value + step - r;
        }
    }
}
