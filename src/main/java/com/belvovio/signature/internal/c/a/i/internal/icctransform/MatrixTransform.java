/*
 * Applies a 3x3 matrix, optionally followed by three offset terms, to the first three channels,
 * clamping values to 0..1 both before and after.
 */
package com.belvovio.signature.internal.c.a.i.internal.icctransform;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccMath;

public class MatrixTransform {
    private final float[] matrix;

    /**
     * The array is kept, not copied, so later changes by the caller alter the transform. With 9
     * elements it is the matrix in rows; 12 elements add offsets at indexes 9..11.
     */
    public MatrixTransform(float[] matrix) {
        if (matrix.length != 12 && matrix.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }

        this.matrix = matrix;
    }

    public boolean isDiagonal() {
        // True only when every off-diagonal and offset entry is exactly zero and each diagonal
        // entry passes IccMath.isOne, so it tests for an identity-like matrix rather than any
        // diagonal one.
        if (Math.abs(matrix[1]) > 0.0f || Math.abs(matrix[2]) > 0.0f || Math.abs(matrix[3]) > 0.0f || Math.abs(matrix[5]) > 0.0f || Math.abs(matrix[6]) > 0.0f || Math.abs(matrix[7]) > 0.0f || (matrix.length == 12 && (Math.abs(matrix[9]) > 0.0f || Math.abs(matrix[10]) > 0.0f || Math.abs(matrix[11]) > 0.0f))) {
            return false;
        }

        return IccMath.isOne(matrix[0]) && IccMath.isOne(matrix[4]) && IccMath.isOne(matrix[8]);
    }

    public void transform(float[] channels) {
        float c0 = IccMath.clamp01(channels[0]);
        float c1 = IccMath.clamp01(channels[1]);
        float c2 = IccMath.clamp01(channels[2]);

        float r0 = matrix[0] * c0 + matrix[1] * c1 + matrix[2] * c2;
        float r1 = matrix[3] * c0 + matrix[4] * c1 + matrix[5] * c2;
        float r2 = matrix[6] * c0 + matrix[7] * c1 + matrix[8] * c2;

        // Example: row 0 of 1, 0, 0 with offset 0.1 maps input 0.95 to 1.05, which the final clamp
        // cuts to 1.
        if (matrix.length == 12) {
            r0 += matrix[9];
            r1 += matrix[10];
            r2 += matrix[11];
        }

        channels[0] = IccMath.clamp01(r0);
        channels[1] = IccMath.clamp01(r1);
        channels[2] = IccMath.clamp01(r2);
    }
}
