/*
 * Builds a new Matrix2 that holds only the reciprocal of the given transform's X and Y scale, so
 * scales 2 and 4 become 0.5 and 0.25.
 */
package com.belvovio.signature.internal.c.a.a.g.operations;

import com.belvovio.signature.internal.drawing.text.InsertMode;
import com.belvovio.signature.internal.engine.imaging.core.graphics.drawing.Matrix2;

public final class InverseScaleHelper {

    public static Matrix2 invertScale(Matrix2 transform) {
        Matrix2 result = new Matrix2();
        result.scale(1.0 / transform.getScaleX(), 1.0 / transform.getScaleY(), InsertMode.Prepend);
        return result;
    }
}
