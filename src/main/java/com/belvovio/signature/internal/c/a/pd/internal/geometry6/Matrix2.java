/*
 * An affine matrix read from six numbers a, b, c, d, e and f, with scale and rotation derived from
 * them. PdfUtils.transformX and transformY apply it as x*a + y*c + e and x*b + y*d + f.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry6;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class Matrix2 {
    private final double[] values;

    final double getA() {
        return values[0];
    }

    final double getB() {
        return values[1];
    }

    final double getC() {
        return values[2];
    }

    final double getD() {
        return values[3];
    }

    final double getE() {
        return values[4];
    }

    final double getF() {
        return values[5];
    }

    /**
     * The sign of a times the length of (a, c); for a = -3 and c = 4 this gives -5.
     */
    public final double getHorizontalScale() {
        return MathHelper.sign(getA()) * MathHelper.sqrt(getA() * getA() + getC() * getC());
    }

    final double getVerticalScale() {
        return MathHelper.sign(getD()) * MathHelper.sqrt(getB() * getB() + getD() * getD());
    }

    public final double getRotation() {
        return MathHelper.atan2(-getB(), getD());
    }

    public final boolean isAxisAligned() {
        // Needs d to be exactly 1: a = 2, b = 0, d = 1 passes, but a = 2, d = 2 fails even though
        // the rotation is zero.
        return getRotation() == 0 && getA() != 0 && getD() == 1;
    }

    Matrix2(double[] values) {
        this.values = values;
    }

    /**
     * Null for null or empty input. Missing components stay 0, and any beyond the sixth are
     * ignored.
     */
    public static Matrix2 parse(String s) {
        if (StringHelper.isNullOrEmpty(s)) {
            return null;
        }

        String[] components = StringHelper.split(s, new char[]{}, (short) 1);
        double[] matrixValues = new double[6];
        for (int i = 0; i < matrixValues.length && i < components.length; i++) {
            matrixValues[i] = PdfUtils.parseNumber(components[i]);
        }

        return new Matrix2(matrixValues);
    }
}
