package com.belvovio.signature.internal.cmx.codec;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.array.MathUtils;

/// <summary>
/// Utilities for matrix manipulation.
/// </summary>

public final class MatrixUtil
{

    /// <summary>
    /// Gets the scale vector for the specified matrix, without taking translations or rotation into account.
    /// </summary>
    /// <param name="m">The matrix.</param>
    /// <param name="scaleX">The scale in X direction.</param>
    /// <param name="scaleY">The scale in Y direction.</param>

    public static void getScale(Matrix m, float[] scaleX, float[] scaleY)
    {
        //Ignore any rotations and just take the matrix scale
        PointF[] pointfs = {
            PointF.getEmpty(),
            new PointF(1f, 1f)
        };
        // Translation cancels in the difference. For example, scale 2,3 plus translation 5,7 maps
        // the points to (5,7) and (7,10), giving 2 and 3. The result is exact only without
        // rotation or shear, which mix the axes into each value.
        m.transformPoints(pointfs);
        // Only index 0 of each output array is written.
        scaleX[0] = MathUtils.abs(pointfs[1].getX() - pointfs[0].getX());
        scaleY[0] = MathUtils.abs(pointfs[1].getY() - pointfs[0].getY());
    }

    /// <summary>
    /// Converts a Matrix to a Matrix2.
    /// </summary>
    /// <param name="m">The matrix.</param>

    public static Matrix2 toAffineTransform(Matrix m)
    {
        // Elements are passed in the order M11, M12, M21, M22, M31, M32.
        return new Matrix2(m.getM11(), m.getM12(), m.getM21(), m.getM22(), m.getM31(), m.getM32());
    }

    private MatrixUtil()
    {
    }
}
