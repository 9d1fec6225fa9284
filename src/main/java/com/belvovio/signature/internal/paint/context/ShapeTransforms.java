package com.belvovio.signature.internal.paint.context;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.snap.CoordinateMapper;
import com.belvovio.signature.internal.engine.imaging.graphics.internal.snap.PathSnapper;

import java.awt.Shape;
import java.awt.geom.PathIterator;

public class ShapeTransforms {
    /**
     * Create an instance of a GraphicsPath2 world transformed by specified matrix.
     * @param path General path.
     * @param matrix Affine matrix to use.
     * @return GraphicsPath2
     */
    public static GraphicsPath2 transformShape(GraphicsPath2 path, AffineMatrix matrix) {
        // Uses a default flattening tolerance of 0.25 units.
        return transformShape(path, matrix, 0.25f);
    }

    /**
     * Create an instance of a Shape world transformed by specified matrix.
     * @param path General path.
     * @param matrix Affine matrix to use.
     * @param tolerance Flatening tolerance.
     * @return Shape
     */
    public static GraphicsPath2 transformShape(GraphicsPath2 path, AffineMatrix matrix, float tolerance) {
        // Works on a deep clone so the caller's path is unchanged. A null or identity matrix skips
        // the transform, but the result is still flattened.
        GraphicsPath2 result = (GraphicsPath2)path.deepClone();
        if (matrix != null && !matrix.isIdentity()) {
            result.transform(matrix);
        }
        // Flattening runs after the transform, so the tolerance is measured in transformed units.
        result.flatten((AffineMatrix) null, tolerance);
        return result;
    }

    /**
     * Maps the coordinates of the path through a PathRounder.
     * @return Shape
     */
    private static Shape flattenPath(PathIterator pathIterator) {
        PathRounder rounder = new PathRounder();
        return PathSnapper.mapPath(pathIterator, rounder);
    }

    /**
     * Rounds coordinates down unless their fractional part exceeds 0.531176.
     */
    private static class PathRounder implements CoordinateMapper {
        @Override
        public double mapX(double value) {
            return roundCoordinate(value);
        }

        @Override
        public double mapY(double value) {
            return roundCoordinate(value);
        }

        /**
         * Example: 2.5 gives 2, 2.6 gives 3, -1.3 gives -1 (floor -2, fraction 0.7).
         */
        public double roundCoordinate(double val) {
            double result = Math.floor(val);
            if (val - result > 0.531176) {
                result++;
            }

            return result;
        }
    }
}
