/*
 * Static helpers for the color-profile code. They cover float clamping and near-one tests used
 * when evaluating curves, grouping and channel counts for 32-bit color-space signatures, in-place
 * 3x3 inversion over a flat nine-element array, and 3x3 inversion and multiplication over the 1..3
 * block of 4x4 arrays. They also map tag-type and profile-class signatures to readable names,
 * throwing NotSupportedException for unknown values. None of the methods keep state.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc;

import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;

public final class IccMath {
    /**
     * Tolerance for isOne and for CurveTag's identity tests; at 1e-7 it is close to the float
     * spacing near 1.0, so the window around 1 holds only the few floats nearest to it.
     */
    public static final float EPSILON = 0.0000001f;

    private IccMath() {
    }

    /**
     * True only when value lies strictly inside (1 - EPSILON, 1 + EPSILON); NaN fails both
     * comparisons and gives false.
     */
    public static boolean isOne(float value) {
        return value > 1.0f - EPSILON && value < 1.0f + EPSILON;
    }

    /**
     * Raises negatives to 0 and passes everything else through unchanged; NaN compares false
     * against 0 and so comes back as NaN.
     */
    public static float clampToZero(float value) {
        return value < 0.0f ? 0.0f : value;
    }

    /**
     * Maps any float into [0, 1]: negatives and negative infinity become 0, while values above 1,
     * infinities and NaN become 1. NaN fails the first test and is caught by the isNaN check in
     * the second. For example -0.5 gives 0, 1.7 gives 1, and 0.3 stays 0.3.
     */
    public static float clamp01(float value) {
        if (value < 0.0f || SingleHelper.isNegativeInfinity(value)) {
            return 0.0f;
        } else {
            if (value > 1.0f || SingleHelper.isInfinity(value) || SingleHelper.isPositiveInfinity(value) || SingleHelper.isNaN(value)) {
                return 1.0f;
            }
        }
        return value;
    }

    /**
     * Clamps the first three elements in place with clamp01; the array must have at least three
     * elements, and anything past index 2 is left as is.
     */
    public static void clampRgb(float[] values) {
        for (int i = 0; i < 3; i++) {
            values[i] = clamp01(values[i]);
        }
    }

    /**
     * Treats two signatures as interchangeable when they are equal, when both pass isLabOrXyz, or
     * when both pass isCmykLike; the groups are checked separately, so one signature from each
     * group is not equivalent.
     */
    public static boolean isEquivalentSpace(long colorTag, long graphTag) {
        return colorTag == graphTag || isLabOrXyz(colorTag) && isLabOrXyz(graphTag) || isCmykLike(colorTag) && isCmykLike(graphTag);
    }

    public static boolean isLabOrXyz(long colorSpace) {
        return colorSpace == 1281450528L || colorSpace == 1482250784L;
    }

    public static boolean isCmykLike(long colorSpace) {
        return colorSpace == 1129142603L || colorSpace == 876825682L;
    }

    /**
     * Channel count per color-space signature: one constant gives 1, three give 3, one gives 4,
     * and every other value throws NotSupportedException naming the value. The switch uses only
     * the low 32 bits of the long, where all the case constants fit.
     */
    public static byte channelCount(long colorSpace) {
        switch ((int) colorSpace) {
            case 1196573017:
                return 1;
            case 1281450528:
            case 1380401696:
            case 1482250784:
                return 3;
            case 1129142603:
                return 4;
            default:
                throw new NotSupportedException(StringFormatter.format("Not supported ColorSpace: {0}", new Object[]{Long.valueOf(colorSpace)}));
        }
    }

    /**
     * Inverts a row-major 3x3 matrix held in a flat array, overwriting it. The determinant is
     * expanded along the first row, and each result is a transposed cofactor over the determinant.
     * For diag(2, 4, 5) the determinant is 40 and the diagonal becomes 20/40, 10/40 and 8/40, that
     * is 0.5, 0.25 and 0.2. An exactly zero determinant returns false and leaves the array
     * untouched, while tiny nonzero ones still divide.
     */
    public static boolean invertMatrix3(float[] values) {
        float determinant =
                values[0] * (values[4] * values[8] - values[7] * values[5])
                        - values[1] * (values[3] * values[8] - values[6] * values[5])
                        + values[2] * (values[3] * values[7] - values[6] * values[4]);
        if (determinant == 0.0f) {
            return false;
        }

        // The cofactors go to a separate array first, because every one reads from values and
        // writing in place would corrupt terms still to be computed.
        float[] inverse = new float[9];

        inverse[0] = values[4] * values[8] - values[7] * values[5];
        inverse[1] = -(values[3] * values[8] - values[6] * values[5]);
        inverse[2] = values[3] * values[7] - values[6] * values[4];
        inverse[3] = -(values[1] * values[8] - values[7] * values[2]);
        inverse[4] = values[0] * values[8] - values[6] * values[2];
        inverse[5] = -(values[0] * values[7] - values[6] * values[1]);
        inverse[6] = values[1] * values[5] - values[4] * values[2];
        inverse[7] = -(values[0] * values[5] - values[3] * values[2]);
        inverse[8] = values[0] * values[4] - values[3] * values[1];

        // Each slot takes the transposed cofactor: slot 1 comes from inverse[3], slot 3 from
        // inverse[1], and so on.
        values[0] = inverse[0] / determinant;
        values[1] = inverse[3] / determinant;
        values[2] = inverse[6] / determinant;
        values[3] = inverse[1] / determinant;
        values[4] = inverse[4] / determinant;
        values[5] = inverse[7] / determinant;
        values[6] = inverse[2] / determinant;
        values[7] = inverse[5] / determinant;
        values[8] = inverse[8] / determinant;

        return true;
    }

    /**
     * Inverts the 3x3 block held at indices 1..3 of a 4x4 or larger double array, as if the arrays
     * were 1-based. Row 0 and column 0 are ignored and stay 0 in the fresh output, which has the
     * input's dimensions. The determinant is the Sarrus expansion of that block, the x values are
     * its cofactors, and output[i][j] takes the cofactor of (j, i) over the determinant. The input
     * is not modified.
     */
    public static double[][] invertMatrix4(final double[][] matrix) {
        double[][] output = new double[matrix.length][matrix[0].length];

        double determinant =
                matrix[1][1] * matrix[2][2] * matrix[3][3]
                        - matrix[1][1] * matrix[2][3] * matrix[3][2]
                        - matrix[1][2] * matrix[2][1] * matrix[3][3]
                        + matrix[1][2] * matrix[2][3] * matrix[3][1]
                        + matrix[1][3] * matrix[2][1] * matrix[3][2]
                        - matrix[1][3] * matrix[2][2] * matrix[3][1];

        // Written as neither greater nor less than zero, so both a 0 and a NaN determinant throw
        // SingularMatrixException.
        if (!(determinant > 0.0) && !(determinant < 0.0)) {
            throw new SingularMatrixException("Determinant of source matrix is 0.0");
        }

        double x11 = matrix[2][2] * matrix[3][3] - matrix[2][3] * matrix[3][2];
        double x12 = -1.0 * (matrix[2][1] * matrix[3][3] - matrix[2][3] * matrix[3][1]);
        double x13 = matrix[2][1] * matrix[3][2] - matrix[2][2] * matrix[3][1];
        double x21 = -1.0 * (matrix[1][2] * matrix[3][3] - matrix[1][3] * matrix[3][2]);
        double x22 = matrix[1][1] * matrix[3][3] - matrix[1][3] * matrix[3][1];
        double x23 = -1.0 * (matrix[1][1] * matrix[3][2] - matrix[1][2] * matrix[3][1]);
        double x31 = matrix[1][2] * matrix[2][3] - matrix[1][3] * matrix[2][2];
        double x32 = -1.0 * (matrix[1][1] * matrix[2][3] - matrix[1][3] * matrix[2][1]);
        double x33 = matrix[1][1] * matrix[2][2] - matrix[1][2] * matrix[2][1];

        output[1][1] = x11 / determinant;
        output[1][2] = x21 / determinant;
        output[1][3] = x31 / determinant;
        output[2][1] = x12 / determinant;
        output[2][2] = x22 / determinant;
        output[2][3] = x32 / determinant;
        output[3][1] = x13 / determinant;
        output[3][2] = x23 / determinant;
        output[3][3] = x33 / determinant;

        return output;
    }

    /**
     * Float counterpart of the double overload, with the same 1-based 3x3 layout, the same
     * untouched row and column 0 and the same singular check; all arithmetic is done in float.
     */
    public static float[][] invertMatrix4(final float[][] matrix) {
        float[][] output = new float[matrix.length][matrix[0].length];

        float determinant =
                matrix[1][1] * matrix[2][2] * matrix[3][3]
                        - matrix[1][1] * matrix[2][3] * matrix[3][2]
                        - matrix[1][2] * matrix[2][1] * matrix[3][3]
                        + matrix[1][2] * matrix[2][3] * matrix[3][1]
                        + matrix[1][3] * matrix[2][1] * matrix[3][2]
                        - matrix[1][3] * matrix[2][2] * matrix[3][1];

        if (!(determinant > 0.0) && !(determinant < 0.0)) {
            throw new SingularMatrixException("Determinant of source matrix is 0.0");
        }

        float x11 = matrix[2][2] * matrix[3][3] - matrix[2][3] * matrix[3][2];
        float x12 = -1.0f * (matrix[2][1] * matrix[3][3] - matrix[2][3] * matrix[3][1]);
        float x13 = matrix[2][1] * matrix[3][2] - matrix[2][2] * matrix[3][1];
        float x21 = -1.0f * (matrix[1][2] * matrix[3][3] - matrix[1][3] * matrix[3][2]);
        float x22 = matrix[1][1] * matrix[3][3] - matrix[1][3] * matrix[3][1];
        float x23 = -1.0f * (matrix[1][1] * matrix[3][2] - matrix[1][2] * matrix[3][1]);
        float x31 = matrix[1][2] * matrix[2][3] - matrix[1][3] * matrix[2][2];
        float x32 = -1.0f * (matrix[1][1] * matrix[2][3] - matrix[1][3] * matrix[2][1]);
        float x33 = matrix[1][1] * matrix[2][2] - matrix[1][2] * matrix[2][1];

        output[1][1] = x11 / determinant;
        output[1][2] = x21 / determinant;
        output[1][3] = x31 / determinant;
        output[2][1] = x12 / determinant;
        output[2][2] = x22 / determinant;
        output[2][3] = x32 / determinant;
        output[3][1] = x13 / determinant;
        output[3][2] = x23 / determinant;
        output[3][3] = x33 / determinant;

        return output;
    }

    /**
     * Multiplies the 3x3 blocks at indices 1..3 of a and b, using the same 1-based layout as
     * invertMatrix4; c has a's dimensions and its row 0 and column 0 stay 0. Each c[i][j] is the
     * dot product of row i of a with column j of b, so the order of a and b matters.
     */
    public static float[][] multiply4x4(final float[][] a, final float[][] b) {
        float[][] c = new float[a.length][a[0].length];

        c[1][1] = a[1][1] * b[1][1] + a[1][2] * b[2][1] + a[1][3] * b[3][1];
        c[1][2] = a[1][1] * b[1][2] + a[1][2] * b[2][2] + a[1][3] * b[3][2];
        c[1][3] = a[1][1] * b[1][3] + a[1][2] * b[2][3] + a[1][3] * b[3][3];
        c[2][1] = a[2][1] * b[1][1] + a[2][2] * b[2][1] + a[2][3] * b[3][1];
        c[2][2] = a[2][1] * b[1][2] + a[2][2] * b[2][2] + a[2][3] * b[3][2];
        c[2][3] = a[2][1] * b[1][3] + a[2][2] * b[2][3] + a[2][3] * b[3][3];
        c[3][1] = a[3][1] * b[1][1] + a[3][2] * b[2][1] + a[3][3] * b[3][1];
        c[3][2] = a[3][1] * b[1][2] + a[3][2] * b[2][2] + a[3][3] * b[3][2];
        c[3][3] = a[3][1] * b[1][3] + a[3][2] * b[2][3] + a[3][3] * b[3][3];

        return c;
    }

    /**
     * Turns a tag type signature into a readable name, which TagFactory uses for its error
     * message; signatures not listed throw NotSupportedException instead of returning.
     */
    public static String tagTypeName(int typeSignature) {
        switch (typeSignature) {
            case 1969827896:
                return "UInt8ArrayType";
            case 1969828150:
                return "UInt16ArrayType";
            case 1969828658:
                return "UInt32ArrayType";
            case 1969829428:
                return "UInt64ArrayType";
            case 1952807028:
                return "TextType";
            case 1936287520:
                return "SignatureType";
            case 1482250784:
                return "XyzType (XyzArrayType)";
            case 1936077618:
                return "S15Fixed16ArrayType";
            case 1969632050:
                return "U16Fixed16ArrayType";
            case 1886610801:
                return "ProfileSequenceDescType";
            case 1886611812:
                return "ProfileSequceIdType";
            case 1919120178:
                return "ResponseCurveSet16Type";
            case 1684108385:
                return "DataType";
            case 1685350765:
                return "DateTimeType";
            case 1835430962:
                return "Lut16Type";
            case 1835430961:
                return "Lut8Type";
            case 1852009522:
                return "NamedColor2Type";
            case 1835360627:
                return "MeasurementType";
            case 1835824483:
                return "MultiLocalizedUnicodeType";
            case 1836082548:
                return "MultiProcessElementType";
            case 1832993312:
                return "LutAtoBType";
            case 1833058592:
                return "LutBtoAType";
            case 1668641398:
                return "CurveType";
            case 1885434465:
                return "ParametricCurveType";
            case 1684370275:
                return "TextDescriptionType";
            case 1935897198:
                return "ScreeningType";
            case 1667789421:
                return "ChromaticityType";
            case 1986618743:
                return "ViewingConditionsType";
            case 1668051567:
                return "ColorantOrderType";
            case 1668051572:
                return "ColorantTableType";
            case 1668441193:
                return "CrdInfoType";
            case 1684628340:
                return "DictType";
            case 1684371059:
                return "DeviceSettingsType";
            case 1650877472:
                return "UcrBgType";
            default:
                throw new NotSupportedException("Invalid TagTypeSignature");
        }
    }

    /**
     * Same idea for profile class signatures: the long is narrowed to its low 32 bits before
     * matching, and unknown values throw NotSupportedException.
     */
    public static String profileClassName(long profileSignature) {
        switch ((int) profileSignature) {
            case 1935896178:
                return "InputClass";
            case 1936744803:
                return "ColorSpaceClass";
            case 1835955314:
                return "DisplayClass";
            case 1886549106:
                return "OutputClass";
            case 1818848875:
                return "LinkClass";
            case 1633842036:
                return "AbstractClass";
            case 1852662636:
                return "NamedColorClass";
            default:
                throw new NotSupportedException("Invalid ProfileClassSignature");
        }
    }
}
