package com.belvovio.signature.internal.c.a.s.internal.contentstream;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Utility methods for matrix operations and parsing.
 */
public class MatrixUtils {

    /**
     * Reads a matrix from an array of six numbers; returns a default matrix otherwise.
     *
     * @param obj the object to read
     * @return the parsed matrix
     */
    public static Matrix2 parseMatrix(PdfObject obj) {
        // Anything other than a list of at least six numbers gives a new default Matrix2; entries
        // after the sixth are ignored.
        if (!TypeHelper.isInstanceOf(obj, ObjectList.class)) {
            return new Matrix2();
        }

        ObjectList array = (ObjectList) obj;
        if (array.getCount() < 6) {
            return new Matrix2();
        }

        for (int i = 0; i < 6; ++i) {
            // Entries are type-checked after resolution, the same way they are read below.
            if (!TypeHelper.isInstanceOf(array.getResolved(i), NumberObject.class)) {
                return new Matrix2();
            }
        }

        return new Matrix2(
                ((NumberObject) array.getResolved(0)).getFloat(),
                ((NumberObject) array.getResolved(1)).getFloat(),
                ((NumberObject) array.getResolved(2)).getFloat(),
                ((NumberObject) array.getResolved(3)).getFloat(),
                ((NumberObject) array.getResolved(4)).getFloat(),
                ((NumberObject) array.getResolved(5)).getFloat()
        );
    }

    /**
     * Creates a page transformation matrix.
     *
     * @param pageHeight the page height
     * @return the page transformation matrix
     */
    public static Matrix2 createPageMatrix(float pageHeight) {
        // Flips the y axis and shifts by the page height. With height 792, point (10, 0) maps to
        // (10, 792) and (10, 792) maps to (10, 0).
        return new Matrix2(1.0F, 0.0F, 0.0F, -1.0F, 0.0F, pageHeight);
    }

    /**
     * Gets a matrix element at the specified position.
     *
     * @param matrix the matrix
     * @param row the row index
     * @param column the column index
     * @return the element value
     */
    public static float getElement(Matrix2 matrix, int row, int column) {
        // Elements are stored as [a, b, c, d, e, f], read as three rows of two, where row 2 holds
        // the translation; for example, (2, 1) is index 5.
        return matrix.getElements()[row * 2 + column];
    }

    /**
     * Gets the scale factor along the X axis from a matrix.
     *
     * @param matrix the transformation matrix
     * @return the X scale factor
     */
    public static float getScaleX(Matrix2 matrix) {
        float[] elements = matrix.getElements();
        float scaleX = elements[0];
        // With no rotation or skew (elements 1 and 2 both within 1e-6), the diagonal value is
        // returned with its sign. Otherwise the length of the first row is returned, which is
        // never negative; for a 90° rotation [0, 1, -1, 0], this gives sqrt(0 + 1) = 1.
        double eps = 1e-06;
        if (MathUtil.abs(elements[1]) > eps || MathUtil.abs(elements[2]) > eps)
            scaleX = (float) MathUtil.sqrt(elements[0] * elements[0] + elements[1] * elements[1]);

        return scaleX;
    }

    /**
     * Gets the scale factor along the Y axis from a matrix.
     *
     * @param matrix the transformation matrix
     * @return the Y scale factor
     */
    public static float getScaleY(Matrix2 matrix) {
        float[] elements = matrix.getElements();
        float scaleY = elements[3];
        double eps = 1e-06;
        // Same rule as getScaleX, using elements 2 and 3; the page matrix has no skew, so it
        // yields -1 here.
        if (MathUtil.abs(elements[1]) > eps || MathUtil.abs(elements[2]) > eps)
            scaleY = (float) MathUtil.sqrt(elements[2] * elements[2] + elements[3] * elements[3]);

        return scaleY;
    }

    /**
     * Transforms a point using a matrix.
     *
     * @param x the X coordinate
     * @param y the Y coordinate
     * @param matrix the transformation matrix
     * @return the transformed point
     */
    public static PointF2 transformPoint(float x, float y, Matrix2 matrix) {
        PointF2 result = new PointF2();
        // x' = a·x + c·y + e and y' = b·x + d·y + f. With the page matrix for height 792, point
        // (10, 100) becomes (10, 692).
        result.setX(matrix.getElements()[0] * x + matrix.getElements()[2] * y + matrix.getElements()[4]);
        result.setY(matrix.getElements()[1] * x + matrix.getElements()[3] * y + matrix.getElements()[5]);
        return result;
    }
}
