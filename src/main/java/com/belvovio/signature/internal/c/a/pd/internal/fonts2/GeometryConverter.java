/*
 * Converts 2D affine matrices between the foundation Matrix, Matrix2 and
 * java.awt.geom.AffineTransform. It also renders matrices, points and single float or double
 * values as text built from their byte form. Each text method passes a value's bytes from
 * BitConverter2.getBytes to BitTest.formatBits, and joins several results with StringHelper.format
 * into a comma-separated list. The class holds no state and cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonts2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter2;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Utility class for geometry object conversions and formatting.
 * Provides conversion between different geometry types used across the codebase.
 */
public class GeometryConverter {

    private GeometryConverter() {
    }

    /**
     * Copies the six coefficients in the order M00, M10, M01, M11, M02, M12. This is the order the
     * AffineTransform constructor takes as m00, m10, m01, m11, m02, m12, so the translation pair
     * M02, M12 comes last.
     */
    public static Matrix2 toMatrix2(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix matrix) {
        return new Matrix2(
            matrix.getM00(),
            matrix.getM10(),
            matrix.getM01(),
            matrix.getM11(),
            matrix.getM02(),
            matrix.getM12());
    }

    /**
     * Uses the same coefficient order as toMatrix2, so for any foundation Matrix both results are
     * built from identical arguments.
     */
    public static AffineTransform toAffineTransform(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix matrix2) {
        return new AffineTransform(
            matrix2.getM00(),
            matrix2.getM10(),
            matrix2.getM01(),
            matrix2.getM11(),
            matrix2.getM02(),
            matrix2.getM12());
    }

    public static com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix toFoundationMatrix(Matrix2 point) {
        // Passes indexes 0 to 5 of getElements() straight through in array order, so the array
        // must hold at least six values or an ArrayIndexOutOfBoundsException is thrown.
        float[] values = point.getElements();
        return new com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix(
            values[0],
            values[1],
            values[2],
            values[3],
            values[4],
            values[5]);
    }

    public static String formatMatrix(com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix matrix) {
        // Renders the six coefficients in the same M00, M10, M01, M11, M02, M12 order as
        // toMatrix2, each with the same 0, 4, true arguments that formatFloat4 uses.
        return StringHelper.format(
            "{0}, {1}, {2}, {3}, {4}, {5}",
            new Object[]{
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM00()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM10()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM01()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM11()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM02()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(matrix.getM12()), 0, 4, true)
            }
        );
    }

    public static String formatPoint(com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint point) {
        return StringHelper.format(
            "{0}, {1}",
            new Object[]{
                BitTest.formatBits(BitConverter2.getBytes(point.getX()), 0, 4, true),
                BitTest.formatBits(BitConverter2.getBytes(point.getY()), 0, 4, true)
            }
        );
    }

    public static String formatPoint2D(Point2D.Float point) {
        // Wraps the AWT point with FloatPoint.of so the output is produced by formatPoint itself.
        return formatPoint(com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint.of(point));
    }

    public static String formatFloat4(float value) {
        return BitTest.formatBits(BitConverter2.getBytes(value), 0, 4, true);
    }

    public static String formatDouble8(double value) {
        // Passes a length argument of 8 for a double, where the float helpers pass 4.
        return BitTest.formatBits(BitConverter2.getBytes(value), 0, 8, true);
    }

}
