/*
 * Returns a deep copy of a path, transformed when the matrix is neither null nor identity and then
 * flattened into line segments with the given tolerance, 0.25 by default.
 */
package com.belvovio.signature.internal.c.a.s.internal.pathgradient;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;

public class ShapeTransforms {
    public static GraphicsPath2 transformShape(GraphicsPath2 path, Matrix2 matrix) {
        return transformShapeScaled(path, matrix, 0.25f);
    }

    public static GraphicsPath2 transformShapeScaled(GraphicsPath2 path, Matrix2 matrix, float tolerance) {
        GraphicsPath2 copy = (GraphicsPath2) path.deepClone();
        if (matrix != null && !matrix.isIdentity()) {
            copy.transform(matrix);
        }
        copy.flatten((Matrix2) null, tolerance);
        return copy;
    }
}
