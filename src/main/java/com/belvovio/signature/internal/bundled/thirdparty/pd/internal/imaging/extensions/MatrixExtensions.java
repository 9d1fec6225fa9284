package com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.extensions;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Matrix;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.converters.MatrixConverter;
import com.belvovio.signature.internal.bundled.thirdparty.pd.internal.imaging.internal.gditypes.GdiMatrixConverter;

import java.awt.geom.AffineTransform;

/**
 * Contains extension methods for <see cref="Matrix"/>.
 */
public final class MatrixExtensions {

    private MatrixExtensions() {
    }

    /**
     * Converts the <see cref="Matrix"/> to gdi-matrix.
     *
     * @param thisMatrix The matrix.
     * @return The gdi-matrix.
     */
    public static AffineTransform toGdiMatrix(Matrix thisMatrix) {
        // MatrixConverter first turns the matrix into the intermediate form that
        // GdiMatrixConverter then maps to an AffineTransform.
        return GdiMatrixConverter.toAffineTransform(MatrixConverter.convert(thisMatrix));
    }
}
