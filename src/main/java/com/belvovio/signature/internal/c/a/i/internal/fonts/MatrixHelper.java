/*
 * Converts between Matrix2 and TransformMatrix, and renders matrices, points and numbers as text
 * built from their raw bytes rather than decimal digits.
 */
package com.belvovio.signature.internal.c.a.i.internal.fonts;

import com.belvovio.signature.internal.support.io.IndexUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.BitConverter2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.TransformMatrix;

public final class MatrixHelper {
    private MatrixHelper() {
    }

    public static TransformMatrix toTransform(Matrix2 matrix) {
        // The six values go in the order scaleX, shearY, shearX, scaleY, translateX, translateY.
        // fromTransform reads elements 0 to 5 in that same order, so a round trip keeps every
        // value in its place.
        return new TransformMatrix(matrix.getScaleX(), matrix.getShearY(), matrix.getShearX(), matrix.getScaleY(), matrix.getTranslateX(), matrix.getTranslateY());
    }

    public static Matrix2 fromTransform(TransformMatrix transformMatrix) {
        float[] elements = transformMatrix.getElements();
        return new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]);
    }

    public static String formatMatrix(Matrix2 matrix) {
        // Uses the same element order as toTransform, so the six fields line up with getElements.
        return StringFormatter.format(
                "{0}, {1}, {2}, {3}, {4}, {5}",
                new Object[]{
                        formatFloat(matrix.getScaleX()),
                        formatFloat(matrix.getShearY()),
                        formatFloat(matrix.getShearX()),
                        formatFloat(matrix.getScaleY()),
                        formatFloat(matrix.getTranslateX()),
                        formatFloat(matrix.getTranslateY())
                }
        );
    }

    public static String formatPoint(FloatPoint point) {
        return StringFormatter.format(
                "{0}, {1}",
                new Object[]{
                        formatFloat(point.getX()),
                        formatFloat(point.getY())
                }
        );
    }

    public static String formatFloat(float f) {
        // Formats the float's four bytes from offset 0 rather than a decimal rendering, so the
        // text follows the exact stored bits; formatDouble does the same with eight bytes.
        return IndexUtils.formatBytes(BitConverter2.getBytes(f), 0, 4, true);
    }

    public static String formatDouble(double d) {
        return IndexUtils.formatBytes(BitConverter2.getBytes(d), 0, 8, true);
    }
}
