/*
 * Applies a 3x3 matrix, optionally followed by an offset vector, to a colour held in the first
 * three entries of an array, clamping both the inputs and the results to [0..1].
 */
package com.belvovio.signature.internal.imaging.engine.core.graphics.clut;

import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.labcolor.IccMath;

public class ColorMatrix2 {
    private float[] elements;

    public ColorMatrix2(float[] args) {
        if (args.length != 12 && args.length != 9) {
            throw new ArgumentException2("Matrix can have 12 or 9 elements only");
        }

        // The caller's array is kept, not copied, so changing it later alters the transform.
        this.elements = args;
    }

    public void transform(float[] values) {
        float i = IccMath.clamp01(values[0]);
        float j = IccMath.clamp01(values[1]);
        float k = IccMath.clamp01(values[2]);

        // Elements 0 to 8 are read row by row, and each row produces one output.
        float x = i * elements[0] + j * elements[1] + k * elements[2];
        float y = i * elements[3] + j * elements[4] + k * elements[5];
        float z = i * elements[6] + j * elements[7] + k * elements[8];

        // With 12 elements, the last three are added as offsets; for example, the identity with
        // offset 0.1 maps 0.95 to 1.05, which the clamp then turns into 1.0.
        if (elements.length == 12) {
            x += elements[9];
            y += elements[10];
            z += elements[11];
        }

        values[0] = IccMath.clamp01(x);
        values[1] = IccMath.clamp01(y);
        values[2] = IccMath.clamp01(z);
    }
}
