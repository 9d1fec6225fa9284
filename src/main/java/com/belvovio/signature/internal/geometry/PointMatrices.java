/*
 * Builds 3x3 homogeneous transforms between four-point quadrilaterals and computes the
 * axis-aligned bounds of point collections. For each polygon, computeTransform builds a matrix
 * that maps the corners of the unit square onto it. It then multiplies the destination matrix by
 * the adjugate of the source matrix, so points flow from the source quad to the unit square and on
 * to the destination quad. A degenerate polygon makes the whole result null. The private helpers
 * assume 3x3 arrays indexed [row][column].
 */
package com.belvovio.signature.internal.geometry;

import com.belvovio.signature.internal.thirdparty.imaging.core.engine.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.Collection2;

import java.util.Iterator;

/**
 * Various matrix-related functionality working on point list (polygon) input.
 */
public final class PointMatrices {
    /**
     * Computes transform matrix from one polygon to another.
     *
     * @param srcPoly The source points.
     * @param dstPoly The destination points.
     */
    public static double[][] computeTransform(PointD2[] srcPoly, PointD2[] dstPoly) {
        double[][] srcTransformation = buildTransformMatrix(srcPoly);
        double[][] dstTransformation = buildTransformMatrix(dstPoly);
        if (srcTransformation == null || dstTransformation == null) {
            // If either polygon is degenerate the mapping is undefined, so callers must handle a
            // null matrix.
            return (double[][]) null;
        }
        // invertMatrix yields the adjugate, which is the inverse scaled by the source determinant.
        // The product is therefore the composed transform times that scalar, which gives the same
        // projective mapping once coordinates are divided by their third component.
        return multiplyMatrices(dstTransformation, invertMatrix(srcTransformation));
    }

    /**
     * Computes the bounding rectangle of a group of points.
     *
     * @param pointCol The points.
     * @param topLeft The top left corner.
     * @param bottomRight The bottom right corner.
     */
    public static void computeBounds(Collection2<PointD2> pointCol, PointD2[] topLeft, PointD2[] bottomRight) {
        // Starts the minimums high and the maximums low so the first point replaces both; topLeft
        // and bottomRight are one-element output arrays filled at index 0.
        double minX = 2147483647.0d; double minY = minX;
        double maxX = -2147483648.0d; double maxY = maxX;
        Iterator iterator = pointCol.createIterator();
        try {
            while (iterator.hasNext()) {
                PointD2 point = (PointD2) iterator.next();
                double x = point.getX();
                double y = point.getY();
                minX = x < minX ? x : minX;
                maxX = x > maxX ? x : maxX;
                minY = y < minY ? y : minY;
                maxY = y > maxY ? y : maxY;
            }
        } finally {
            // Disposes the iterator on every exit path, including when a cast or a getter throws.
            if (TypeUtils.canCastTo(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
        // Only an empty collection leaves the minimum above the maximum, since any point sets
        // both. Example: (1, 5) and (3, 2) give top-left (1, 2) and bottom-right (3, 5).
        if (minX > maxX) {
            throw new ArgumentException2("Collection of points cannot be empty.");
        }
        topLeft[0] = new PointD2(minX, minY);
        bottomRight[0] = new PointD2(maxX, maxY);
    }

    private static double determinant(double m11, double m12, double m21, double m22) {
        return (m11 * m22) - (m12 * m21);
    }

    private static double[][] multiplyMatrices(double[][] aaMatA, double[][] aaMatB) {
        double[][] aaMatResult = new double[3][3];

        // Multiplies row i of A by column j of B, written out for a fixed 3x3 size.
        aaMatResult[0][0] = aaMatA[0][0] * aaMatB[0][0] + aaMatA[0][1] * aaMatB[1][0] + aaMatA[0][2] * aaMatB[2][0];
        aaMatResult[0][1] = aaMatA[0][0] * aaMatB[0][1] + aaMatA[0][1] * aaMatB[1][1] + aaMatA[0][2] * aaMatB[2][1];
        aaMatResult[0][2] = aaMatA[0][0] * aaMatB[0][2] + aaMatA[0][1] * aaMatB[1][2] + aaMatA[0][2] * aaMatB[2][2];

        aaMatResult[1][0] = aaMatA[1][0] * aaMatB[0][0] + aaMatA[1][1] * aaMatB[1][0] + aaMatA[1][2] * aaMatB[2][0];
        aaMatResult[1][1] = aaMatA[1][0] * aaMatB[0][1] + aaMatA[1][1] * aaMatB[1][1] + aaMatA[1][2] * aaMatB[2][1];
        aaMatResult[1][2] = aaMatA[1][0] * aaMatB[0][2] + aaMatA[1][1] * aaMatB[1][2] + aaMatA[1][2] * aaMatB[2][2];

        aaMatResult[2][0] = aaMatA[2][0] * aaMatB[0][0] + aaMatA[2][1] * aaMatB[1][0] + aaMatA[2][2] * aaMatB[2][0];
        aaMatResult[2][1] = aaMatA[2][0] * aaMatB[0][1] + aaMatA[2][1] * aaMatB[1][1] + aaMatA[2][2] * aaMatB[2][1];
        aaMatResult[2][2] = aaMatA[2][0] * aaMatB[0][2] + aaMatA[2][1] * aaMatB[1][2] + aaMatA[2][2] * aaMatB[2][2];

        return aaMatResult;
    }

    private static double[][] invertMatrix(double[][] aaMat) {
        double[][] aaMatInverse = new double[3][3];

        // Each entry is a 2x2 cofactor placed in transposed position, which gives the adjugate; no
        // division by the determinant happens here.
        aaMatInverse[0][0] = determinant(aaMat[1][1], aaMat[1][2], aaMat[2][1], aaMat[2][2]);
        aaMatInverse[1][0] = determinant(aaMat[1][2], aaMat[1][0], aaMat[2][2], aaMat[2][0]);
        aaMatInverse[2][0] = determinant(aaMat[1][0], aaMat[1][1], aaMat[2][0], aaMat[2][1]);

        aaMatInverse[0][1] = determinant(aaMat[2][1], aaMat[2][2], aaMat[0][1], aaMat[0][2]);
        aaMatInverse[1][1] = determinant(aaMat[2][2], aaMat[2][0], aaMat[0][2], aaMat[0][0]);
        aaMatInverse[2][1] = determinant(aaMat[2][0], aaMat[2][1], aaMat[0][0], aaMat[0][1]);

        aaMatInverse[0][2] = determinant(aaMat[0][1], aaMat[0][2], aaMat[1][1], aaMat[1][2]);
        aaMatInverse[1][2] = determinant(aaMat[0][2], aaMat[0][0], aaMat[1][2], aaMat[1][0]);
        aaMatInverse[2][2] = determinant(aaMat[0][0], aaMat[0][1], aaMat[1][0], aaMat[1][1]);

        return aaMatInverse;
    }

    private static double[][] buildTransformMatrix(PointD2[] poly) {
        double[][] transf = new double[3][3];
        // Needs at least four points, read in order as the images of the unit-square corners
        // (0,0), (1,0), (1,1), (0,1). diffX and diffY fall within 1E-13 of zero when the quad is a
        // parallelogram.
        double diffX = (((poly[0].getX() - poly[1].getX()) + poly[2].getX()) - poly[3].getX());
        double diffY = (((poly[0].getY() - poly[1].getY()) + poly[2].getY()) - poly[3].getY());
        if (!(diffX < 1.0E-13d && diffX > -1.0E-13d && diffY < 1.0E-13d && diffY > -1.0E-13d)) {
            double sx1 = poly[1].getX() - poly[2].getX();
            double sx2 = poly[3].getX() - poly[2].getX();
            double sy1 = poly[1].getY() - poly[2].getY();
            double sy2 = poly[3].getY() - poly[2].getY();
            // Solves for the two perspective terms by Cramer's rule. Collinear side vectors make
            // det near zero and the quad cannot be mapped, so null is returned.
            double det = determinant(sx1, sx2, sy1, sy2);
            if (MathHelper.abs(det) < 1.0E-13d) {
                return (double[][]) null;
            }
            transf[2][0] = determinant(diffX, sx2, diffY, sy2) / det;
            transf[2][1] = determinant(sx1, diffX, sy1, diffY) / det;
            transf[2][2] = 1.0d;
            transf[0][0] = poly[1].getX() - poly[0].getX() + (transf[2][0] * poly[1].getX());
            transf[0][1] = poly[3].getX() - poly[0].getX() + (transf[2][1] * poly[3].getX());
            transf[0][2] = poly[0].getX();
            transf[1][0] = poly[1].getY() - poly[0].getY() + (transf[2][0] * poly[1].getY());
            transf[1][1] = poly[3].getY() - poly[0].getY() + (transf[2][1] * poly[3].getY());
            transf[1][2] = poly[0].getY();
        } else {
            // In the affine case, u scales the first edge and v the second. Example: the square
            // (0,0), (2,0), (2,2), (0,2) has zero diffs and gives a scale-by-2 matrix with no
            // translation.
            transf[0][0] = poly[1].getX() - poly[0].getX();
            transf[0][1] = poly[2].getX() - poly[1].getX();
            transf[0][2] = poly[0].getX();
            transf[1][0] = poly[1].getY() - poly[0].getY();
            transf[1][1] = poly[2].getY() - poly[1].getY();
            transf[1][2] = poly[0].getY();
            transf[2][0] = 0.0d;
            transf[2][1] = 0.0d;
            transf[2][2] = 1.0d;
        }
        return transf;
    }
}
