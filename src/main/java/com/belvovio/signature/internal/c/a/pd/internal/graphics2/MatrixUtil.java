package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.documentinfo.DoubleComparer;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Util matrix.
 */
class MatrixUtil {
    /**
     * Check identity matrix.
     *
     * @param m2d Matrix to check.
     * @return True if the linear part of the input matrix is the identity.
     */
    static boolean isIdentity(Matrix2 m2d) {
        // Compares only A, B, C and D through DoubleComparer; translation E and F is ignored, so a
        // pure shift counts as identity.
        return DoubleComparer.isEqual(m2d.getA(), 1) && DoubleComparer.isEqual(m2d.getB(), 0)
                && DoubleComparer.isEqual(m2d.getC(), 0) && DoubleComparer.isEqual(m2d.getD(), 1);
    }

    /**
     * Checks whether the matrix describes a rotation by a non-zero angle.
     *
     * @param m2d Matrix to check.
     * @return True if the angles taken from both matrix columns match and are not zero.
     */
    static boolean isRightAngleRotation(Matrix2 m2d) {
        // Exact zero test: without the off-diagonal terms there is no rotation to report.
        if (m2d.getB() == 0 && m2d.getC() == 0) {
            return false;
        } else {
            // 57.29577951308232 is 180/pi, turning radians into degrees. Example: C=1, D=1 gives
            // atan(1) = 45; B=-1, A=1 also gives 45, so both angles match.
            int angle = TypeConverter.roundTo(MathHelper.atan(m2d.getC() / m2d.getD()) * 57.29577951308232, 14);
            int anti = TypeConverter.roundTo(Double.valueOf(MathHelper.atan(-m2d.getB() / m2d.getA()) * 57.29577951308232), 14);
            return angle == anti && angle != 0;
        }
    }
}
