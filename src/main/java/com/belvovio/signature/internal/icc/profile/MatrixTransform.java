/*
 * Applies a 3x3 matrix, with an optional three-element offset, to three channel values in place,
 * passing both inputs and outputs through IccUtils.clamp01.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;

/**
 * Matrix transformation
 */
class MatrixTransform {
    private float[] matrix;

    /**
     * Create matrix to make transformation
     *
     * @param matrix Matrix
     */
    public MatrixTransform(float[] matrix) {
        // Rows are read in order: elements 0-2, 3-5 and 6-8 give the three outputs, and 9-11 are
        // added only for a 12-element array; the array is kept by reference, not copied.
        if (matrix.length != 12 && matrix.length != 9) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        }
        this.matrix = matrix;
    }

    /**
     * Apply transform
     */
    public void apply(float[] values) {
        // Prepare input values
        float a = IccUtils.clamp01(values[0]);
        float b = IccUtils.clamp01(values[1]);
        float c = IccUtils.clamp01(values[2]);

        // Get result
        float la = this.matrix[0] * a + this.matrix[1] * b + this.matrix[2] * c;
        float lb = this.matrix[3] * a + this.matrix[4] * b + this.matrix[5] * c;
        float lc = this.matrix[6] * a + this.matrix[7] * b + this.matrix[8] * c;

        // With identity rows and all three offsets 0.1, an input of 0.5 gives 0.6 in each channel.
        if (this.matrix.length == 12) {
            la += this.matrix[9];
            lb += this.matrix[10];
            lc += this.matrix[11];
        }

        // Setup new values
        values[0] = IccUtils.clamp01(la);
        values[1] = IccUtils.clamp01(lb);
        values[2] = IccUtils.clamp01(lc);
    }
}
