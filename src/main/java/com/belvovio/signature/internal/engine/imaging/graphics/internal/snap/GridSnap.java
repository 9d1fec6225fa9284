/*
 * Snaps path coordinates to a grid whose step is a quarter of the line width, passing every point,
 * control points included, through PathSnapper.mapPath. snapFine uses GridMapper and snapCoarse
 * uses RoundingMapper.
 */
package com.belvovio.signature.internal.engine.imaging.graphics.internal.snap;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public class GridSnap {
    private static final double GRID_UNIT = 4.5 / 18;
    private static final double GRID_STEP = 0.0625;

    public static Shape snapFine(PathIterator pi, double lineWidth) {
        return applyMapper(pi, new GridMapper(lineWidth));
    }

    public static Shape snapCoarse(PathIterator pi, double lineWidth) {
        return applyMapper(pi, new RoundingMapper(lineWidth));
    }

    private static Shape applyMapper(PathIterator pi, CoordinateMapper mapper) {
        return PathSnapper.mapPath(pi, mapper);
    }

    private static class IdentityMapper implements CoordinateMapper {
        @Override
        public double mapX(double x) {
            return x;
        }

        @Override
        public double mapY(double y) {
            return y;
        }
    }

    private static class RoundingMapper implements CoordinateMapper {
        private final double step;
        private final double halfStep;

        RoundingMapper(double lineWidth) {
            // 4.5 / 18 is 0.25, so step = lineWidth * 0.25. A width of 2 gives step 0.5; a width
            // of 0 gives step 0, and the % below then returns NaN.
            this.step = (lineWidth / GRID_UNIT) * GRID_STEP;
            this.halfStep = step / 2;
        }

        @Override
        public double mapX(double x) {
            return this.round(x);
        }

        @Override
        public double mapY(double y) {
            return this.round(y);
        }

        private double round(double coord) {
            // Adds half a step away from zero, then drops the remainder, which keeps the value's
            // sign. This gives the nearest grid line, with halves going away from zero. With step
            // 0.5, 1.3 gives 1.5 and -1.3 gives -1.5.
            double val = coord > 0 ? coord + halfStep : coord - halfStep;
            return val - val % step;
        }
    }

    private static class GridMapper implements CoordinateMapper {
        private static final double GRID_TOLERANCE = 0.002;

        private final double step;
        private final double tolerance;
        private final double limit;

        private GridMapper(double lineWidth) {
            double units = lineWidth / GRID_UNIT;
            this.step = units * GRID_STEP;
            this.tolerance = units * GRID_TOLERANCE;
            this.limit = step - tolerance;
        }

        @Override
        public double mapX(double x) {
            return this.quantize(x);
        }

        @Override
        public double mapY(double y) {
            return this.quantize(y);
        }

        /**
         * Moves up to the next grid line unless the point lies within tolerance above one, in
         * which case it drops to that line; both branches follow this for either sign. With width
         * 1 (step 0.25, tolerance 0.008), 1.1 gives 1.25, 1.005 gives 1.0 and -1.1 gives -1.0.
         */
        private double quantize(double coord) {
            double subpixel = coord % step;
            if (coord < 0) {
                return Math.abs(subpixel) < limit ? coord - subpixel : coord - step - subpixel;
            } else {
                return subpixel < tolerance ? coord - subpixel : coord + step - subpixel;
            }
        }
    }
}
