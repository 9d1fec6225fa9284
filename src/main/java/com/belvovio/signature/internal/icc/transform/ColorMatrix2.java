/*
 * Applies a 3x3 matrix, with an optional offset vector, to the first three elements of a float
 * array in place. Inputs and outputs are clamped to [0, 1].
 */
package com.belvovio.signature.internal.icc.transform;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;

class ColorMatrix2 {

    private float[] matrix;

    public ColorMatrix2(float[] matrix) {
        if (matrix.length != 12 && matrix.length != 9) {
            throw new ArgumentException2("Matrix can have 12 or 9 elements only");
        }
        this.matrix = matrix;
    }

    public void apply(float[] xyz)
        {
        float x = ColorUtils.clamp01(xyz[0]);
        float y = ColorUtils.clamp01(xyz[1]);
        float z = ColorUtils.clamp01(xyz[2]);

            // Rows are elements 0-2, 3-5 and 6-8, and a 12-element matrix also adds elements 9-11.
            // For example, an identity matrix with offset 0.1 maps x = 0.95 to 1.05, which clamps
            // to 1.0.
            float newX = (x * this.matrix[0]) + (y * this.matrix[1]) + (z * this.matrix[2]);
            float newY = (x * this.matrix[3]) + (y * this.matrix[4]) + (z * this.matrix[5]);
            float newZ = (x * this.matrix[6]) + (y * this.matrix[7]) + (z * this.matrix[8]);
            if (this.matrix.length == 12)
            {
                newX += this.matrix[9];
                newY += this.matrix[10];
                newZ += this.matrix[11];
            }

            xyz[0] = ColorUtils.clamp01(newX);
            xyz[1] = ColorUtils.clamp01(newY);
            xyz[2] = ColorUtils.clamp01(newZ);
        }
}
