/*
 * Applies a 3x3 matrix, with an optional offset row, to the first three entries of a float vector
 * in place, clamping both the inputs and the results through IccUtils.clampUnit. The element array
 * is stored as given, not copied, so later changes to the caller's array change this transform.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.ported.shared.graphics.internal.Exceptions.ArgumentException;

/*package*/ class ColorMatrix2 {
    /**
     * Elements
     */
    private float[] elements;

    /**
     * Creates a matrix from 9 elements, or 12 with an offset row.
     */
    public ColorMatrix2(float[] elements) {
        if (elements.length != 12 && elements.length != 9)
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        this.elements = elements;
    }

    /**
     * Transforms the vector in place.
     */
    public void transform(float[] vector) {
        // Only indices 0..2 are read and written, so the vector needs at least three entries; any
        // extra entries are left untouched.
        float valueOfVector0 = IccUtils.clampUnit(vector[0]);
        float valueOfVector1 = IccUtils.clampUnit(vector[1]);
        float valueOfVector2 = IccUtils.clampUnit(vector[2]);

        // Row-major product: output i uses elements[3i..3i+2]; e.g. the identity {1,0,0, 0,1,0,
        // 0,0,1} returns the clamped input unchanged.
        float resultOfVector0 = elements[0] * valueOfVector0 + elements[1] * valueOfVector1 + elements[2] * valueOfVector2;
        float resultOfVector1 = elements[3] * valueOfVector0 + elements[4] * valueOfVector1 + elements[5] * valueOfVector2;
        float resultOfVector2 = elements[6] * valueOfVector0 + elements[7] * valueOfVector1 + elements[8] * valueOfVector2;
        // The offset is added after the product and before the final clamp.
        if (elements.length == 12) {
            resultOfVector0 += elements[9];
            resultOfVector1 += elements[10];
            resultOfVector2 += elements[11];
        }

        vector[0] = IccUtils.clampUnit(resultOfVector0);
        vector[1] = IccUtils.clampUnit(resultOfVector1);
        vector[2] = IccUtils.clampUnit(resultOfVector2);
    }
}
