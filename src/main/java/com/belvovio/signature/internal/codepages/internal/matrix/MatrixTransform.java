package com.belvovio.signature.internal.codepages.internal.matrix;

/**
 * Matrix transform.
 * For instance, transform sample:
 * |x| - points of sample
 * |y| - points of sample.
 * First you should take points of simple sample
 * |1 0|
 * |0 1|
 * And take points from your signature.
 * |2 2|
 * |3 4|
 * Then
 * TransformX = [x1 y1] * |x| = [ax + by + c]
 * TransformY = [x2 y2] * |y| = [dx + ey + f]
 * [x1 y1] = inverse(transpose(A) * A) * transpose(A) * |2 2|
 * [x2 y2]                                        |3 4|
 * Where A - sample matrix.
 */

public class MatrixTransform {

    /**
     * @param samplePoints   sample points
     * @param signaturePoints calculated points
     * @return returns matrix of transform
     */
    public static double[][] transform(double[][] samplePoints, double[][] signaturePoints) {
        // Least-squares solution inverse(AᵀA)·Aᵀ·B. samplePoints and signaturePoints must have the
        // same number of rows, and AᵀA must be non-singular or inverse throws. A 3×2 sample gives
        // a 2×2 AᵀA and a result with 2 rows.
        double[][] sampleTransposed = Matrix2.transpose(samplePoints);
        double[][] temp = Matrix2.multiply(sampleTransposed, samplePoints);
        temp = Matrix2.inverse(temp);
        temp = Matrix2.multiply(temp, sampleTransposed);
        return Matrix2.multiply(temp, signaturePoints);
    }
}
