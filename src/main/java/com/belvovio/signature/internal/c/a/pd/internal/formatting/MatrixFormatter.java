package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.AffineMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing6.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.BitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.pool.CommonUtils;

/**
 * Provides {@link Matrix2}, {@link AffineMatrix} and {@link FloatPoint}
 * conversion and bit-pattern formatting helpers. Values are written as the
 * hex string of their IEEE-754 bytes.
 */
public class MatrixFormatter {

    /** Converts an {@link AffineMatrix} to a {@link Matrix2}. */
    public static Matrix2 createMatrix(AffineMatrix mtz) {
        // Field order is scaleX, shearY, shearX, scaleY, translateX, translateY. createAffine and
        // formatMatrix rely on this same order.
        return new Matrix2(
            mtz.getScaleX(), mtz.getShearY(), mtz.getShearX(),
            mtz.getScaleY(), mtz.getTranslateX(), mtz.getTranslateY());
    }

    /** Inverse of {@link #createMatrix(AffineMatrix)} — builds an
     *  {@link AffineMatrix} from the {@link Matrix2} elements. */
    public static AffineMatrix createAffine(Matrix2 matrix) {
        float[] el = matrix.getElements();
        // This reads elements back in the order createMatrix wrote them, so the two round-trip
        // only while that order is kept in both.
        return new AffineMatrix(el[0], el[1], el[2], el[3], el[4], el[5]);
    }

    /** Renders an {@link AffineMatrix} as a comma-separated list of 6
     *  bit-pattern hex strings. */
    public static String formatMatrix(AffineMatrix pm) {
        // Each value is written as the hex of its 4 float bytes rather than as decimal text, so
        // the exact bits are preserved.
        return StringHelper.format("{0}, {1}, {2}, {3}, {4}, {5}", new Object[]{
            CommonUtils.toHexString(BitConverter.getBytes(pm.getScaleX()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(pm.getShearY()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(pm.getShearX()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(pm.getScaleY()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(pm.getTranslateX()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(pm.getTranslateY()), 0, 4, true)
        });
    }

    /** Renders a {@link FloatPoint} as a comma-separated pair of 4-byte
     *  bit-pattern hex strings. */
    public static String formatPair(FloatPoint p) {
        return StringHelper.format("{0}, {1}", new Object[]{
            CommonUtils.toHexString(BitConverter.getBytes(p.getX()), 0, 4, true),
            CommonUtils.toHexString(BitConverter.getBytes(p.getY()), 0, 4, true)
        });
    }

    /** Writes a float32 bit pattern as a 4-byte hex string. */
    public static String formatFloatValue(float v) {
        return CommonUtils.toHexString(BitConverter.getBytes(v), 0, 4, true);
    }

    public static String formatDoubleValue(double v) {
        // A double needs 8 bytes, unlike the 4 used for floats above.
        return CommonUtils.toHexString(BitConverter.getBytes(v), 0, 8, true);
    }
}
