/*
 * Applies a 3x3 matrix stored row by row in elements 0 to 8 to three components in place, adding
 * elements 9 to 11 as offsets when twelve are given; inputs and results are both clipped to the
 * unit range. The constructor rejects any length but 9 or 12 and keeps the caller's array itself.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc.matrix;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccUtil;

public class IccMatrix {
    private float[] elements;

    public IccMatrix(float[] elements) {
        if ((elements.length != 12) && (elements.length != 9)) {
            throw new ArgumentException("Matrix can have 12 or 9 elements only");
        } else {
            this.elements = elements;
        }
    }

    public void apply(float[] components) {
        float x = IccUtil.unitClip(components[0]);
        float y = IccUtil.unitClip(components[1]);
        float z = IccUtil.unitClip(components[2]);
        float xx = elements[0] * x + elements[1] * y + elements[2] * z;
        float yy = elements[3] * x + elements[4] * y + elements[5] * z;
        float zz = elements[6] * x + elements[7] * y + elements[8] * z;
        if (elements.length == 12) {
            xx += elements[9];
            yy += elements[10];
            zz += elements[11];
        }
        components[0] = IccUtil.unitClip(xx);
        components[1] = IccUtil.unitClip(yy);
        components[2] = IccUtil.unitClip(zz);
    }
}
