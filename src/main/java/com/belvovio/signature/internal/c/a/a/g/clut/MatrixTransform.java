/*
 * Applies a 3x3 matrix, with an optional offset vector, in place to the first three channels of a
 * pixel, clamping to [0,1] both before and after the product.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.lib.imaging.core.common.exceptions.ArgumentException2;

class MatrixTransform {
    /**
     * Row-major: entries 0-2, 3-5 and 6-8 give the x, y and z outputs. A 12-element array adds
     * entries 9-11 as the offset.
     */
    private float[] coefficients;

    public MatrixTransform(float[] coefficients) {
        if ((coefficients.length != 12) && (coefficients.length != 9)) {
            throw new ArgumentException2("Matrix can have 12 or 9 elements only");
        }
        // The array is kept by reference, so later changes made by the caller change the
        // transform.
        this.coefficients = coefficients;
    }

    public void apply(float[] v) {
        float x = ColorUtils.clamp01(v[0]);
        float y = ColorUtils.clamp01(v[1]);
        float z = ColorUtils.clamp01(v[2]);

        float x1 = this.coefficients[0] * x + this.coefficients[1] * y + this.coefficients[2] * z;
        float y1 = this.coefficients[3] * x + this.coefficients[4] * y + this.coefficients[5] * z;
        float z1 = this.coefficients[6] * x + this.coefficients[7] * y + this.coefficients[8] * z;

        // A 12-element matrix carries an additional offset vector
        if (this.coefficients.length == 12) {
            x1 += this.coefficients[9];
            y1 += this.coefficients[10];
            z1 += this.coefficients[11];
        }

        // Example: an identity matrix with offset 0.1 maps x 0.95 to 1.05, which is stored as 1.0.
        v[0] = ColorUtils.clamp01(x1);
        v[1] = ColorUtils.clamp01(y1);
        v[2] = ColorUtils.clamp01(z1);
    }
}
