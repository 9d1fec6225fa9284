/*
 * Static helpers for affine matrices: a shared identity Matrix, an exact identity test and a
 * component-wise copy of a Matrix2.
 */
package com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms;

import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.model.Matrix2;
import com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transform.Matrix;

public final class AffineTransforms {
    public static final Matrix identity = new Matrix();

    public static Matrix getIdentity() {
        return identity;
    }

    public static boolean isIdentity(Matrix2 m) {
        // Exact float equality is used, so a scale of 0.9999999F fails the test, while a -0.0F
        // shear or translation still passes because -0.0F == 0.0F.
        return m.getScaleX() == 1.0F && m.getShearY() == 0.0F && m.getShearX() == 0.0F && m.getScaleY() == 1.0F && m.getTranslateX() == 0.0F && m.getTranslateY() == 0.0F;
    }

    public static Matrix2 copy(Matrix2 src) {
        return new Matrix2(src.getScaleX(), src.getShearY(), src.getShearX(), src.getScaleY(), src.getTranslateX(), src.getTranslateY());
    }
}
