/*
 * Helpers for color profile data. Four float helpers test for values near one and clamp into
 * zero-based ranges, and the curve tags use them to bound their inputs and detect identity curves.
 * Two matrix routines invert either a 3x3 block stored row-major in a flat array, in place, or the
 * lower-right 3x3 block of a 2D array, into a new array. The remaining methods map 32-bit
 * signatures to channel counts, color space groups or display names, and throw
 * NotSupportedException3 for codes they do not list. The signature tables are fixed switch cases
 * and hold no state.
 */
package com.belvovio.signature.internal.c.a.a.g.labcolor;

import com.belvovio.signature.internal.c.a.a.g.arrays2.FloatHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.imaging.engine.core.graphics.profileexceptions.SingularMatrixException;

public final class IccMath {
    /**
     * Both bounds are strict, so 1.0f passes but 0.9999999f and 1.0000001f do not. The effective
     * tolerance is about one float step on either side of 1.
     */
    public static boolean isNearOne(final float v) {
        return v > 0.9999999f && v < 1.0000001f;
    }

    /**
     * Only negative values change. NaN passes through unchanged because NaN < 0 is false.
     */
    public static float clampToZero(final float v) {
        return v < 0.0f ? 0.0f : v;
    }

    /**
     * NaN maps to 0, and so does negative infinity because the first test catches it. Positive
     * infinity maps to 1. For example, -0.2 gives 0, 1.5 gives 1 and 0.4 is returned as is.
     */
    public static float clamp01(final float value) {
        if (value < 0.0f || FloatHelper.isNaN(value)) {
            return 0.0f;
        }
        if (value > 1.0f || FloatHelper.isPositiveInfinity(value) || FloatHelper.isNegativeInfinity(value) || FloatHelper.isInfinite(value)) {
            return 1.0f;
        }
        return value;
    }

    /**
     * Only the first three elements are clamped and any later elements are left alone. An array
     * shorter than three throws ArrayIndexOutOfBoundsException.
     */
    public static void clampAll(final float[] arr) {
        for (int i = 0; i < 3; ++i) {
            arr[i] = clamp01(arr[i]);
        }
    }

    /**
     * True for identical codes, or when both codes fall in the same two-member group defined by
     * isXyzSpace or isCmykSpace.
     */
    public static boolean sameColorSpace(final long c1, final long c2) {
        return c1 == c2 || (isXyzSpace(c1) && isXyzSpace(c2)) || (isCmykSpace(c1) && isCmykSpace(c2));
    }

    // Color space signatures are four-character codes stored as big-endian integers.
    public static boolean isXyzSpace(final long color) {
        return color == 1281450528L || color == 1482250784L;
    }

    public static boolean isCmykSpace(final long color) {
        return color == 876825682L || color == 1129142603L;
    }

    /**
     * The long is narrowed to int before the switch, so only its low 32 bits are compared. Each
     * listed case yields 1, 3 or 4 channels, and every other code throws, so the initial -1 is
     * never returned.
     */
    public static byte getChannelCount(final long color) {
        byte count = -1;
        switch ((int) color) {
            case 1196573017: {
                count = 1;
                break;
            }
            case 1281450528:
            case 1380401696:
            case 1482250784: {
                count = 3;
                break;
            }
            case 1129142603: {
                count = 4;
                break;
            }
            default: {
                throw new NotSupportedException3(StringUtils.format("Not supported ColorSpace: {0}", new Object[]{color}));
            }
        }
        return count;
    }

    /**
     * The determinant is found by expanding along the first row. The matrix is left untouched and
     * false is returned only when the determinant is exactly 0, so nearly singular input still
     * divides.
     */
    public static boolean invertMatrix3(final float[] matrix) {
        final float det = matrix[0] * (matrix[4] * matrix[8] - matrix[7] * matrix[5]) - matrix[1] * (matrix[3] * matrix[8] - matrix[6] * matrix[5]) + matrix[2] * (matrix[3] * matrix[7] - matrix[6] * matrix[4]);
        if (det == 0.0f) {
            return false;
        }
        // Each cofactor is the signed 2x2 minor of the matching element. The inverse is the
        // transposed cofactor matrix divided by det, which is why index 1 takes cofactors[3] and
        // index 3 takes cofactors[1]. Example: diag(2,4,8) has det 64 and cofactors 32, 16 and 8
        // on the diagonal, which gives 0.5, 0.25 and 0.125.
        final float[] cofactors = new float[9];
        cofactors[0] = matrix[4] * matrix[8] - matrix[7] * matrix[5];
        cofactors[1] = -(matrix[3] * matrix[8] - matrix[6] * matrix[5]);
        cofactors[2] = matrix[3] * matrix[7] - matrix[6] * matrix[4];
        cofactors[3] = -(matrix[1] * matrix[8] - matrix[7] * matrix[2]);
        cofactors[4] = matrix[0] * matrix[8] - matrix[6] * matrix[2];
        cofactors[5] = -(matrix[0] * matrix[7] - matrix[6] * matrix[1]);
        cofactors[6] = matrix[1] * matrix[5] - matrix[4] * matrix[2];
        cofactors[7] = -(matrix[0] * matrix[5] - matrix[3] * matrix[2]);
        cofactors[8] = matrix[0] * matrix[4] - matrix[3] * matrix[1];
        matrix[0] = cofactors[0] / det;
        matrix[1] = cofactors[3] / det;
        matrix[2] = cofactors[6] / det;
        matrix[3] = cofactors[1] / det;
        matrix[4] = cofactors[4] / det;
        matrix[5] = cofactors[7] / det;
        matrix[6] = cofactors[2] / det;
        matrix[7] = cofactors[5] / det;
        matrix[8] = cofactors[8] / det;
        return true;
    }

    /**
     * Only indices 1 to 3 of each dimension take part. The result has the input's shape, its row 0
     * and column 0 stay 0.0, and the input is not modified.
     */
    public static double[][] invertMatrix4(final double[][] matrix) {
        final double[][] invertedMatrix = new double[matrix.length][matrix[0].length];
        final double det = matrix[1][1] * matrix[2][2] * matrix[3][3] - matrix[1][1] * matrix[2][3] * matrix[3][2] - matrix[1][2] * matrix[2][1] * matrix[3][3] + matrix[1][2] * matrix[2][3] * matrix[3][1] + matrix[1][3] * matrix[2][1] * matrix[3][2] - matrix[1][3] * matrix[2][2] * matrix[3][1];
        // This test is false for both zero and NaN, so either one leads to the
        // SingularMatrixException below.
        if (det > 0.0 || det < 0.0) {
            final double cof1 = matrix[2][2] * matrix[3][3] - matrix[2][3] * matrix[3][2];
            final double cof2 = -1.0 * (matrix[2][1] * matrix[3][3] - matrix[2][3] * matrix[3][1]);
            final double cof3 = matrix[2][1] * matrix[3][2] - matrix[2][2] * matrix[3][1];
            final double cof4 = -1.0 * (matrix[1][2] * matrix[3][3] - matrix[1][3] * matrix[3][2]);
            final double cof5 = matrix[1][1] * matrix[3][3] - matrix[1][3] * matrix[3][1];
            final double cof6 = -1.0 * (matrix[1][1] * matrix[3][2] - matrix[1][2] * matrix[3][1]);
            final double cof7 = matrix[1][2] * matrix[2][3] - matrix[1][3] * matrix[2][2];
            final double cof8 = -1.0 * (matrix[1][1] * matrix[2][3] - matrix[1][3] * matrix[2][1]);
            final double cof9 = matrix[1][1] * matrix[2][2] - matrix[1][2] * matrix[2][1];
            // The cofactors are written transposed. For example, cof4 comes from the minor of
            // element [2][1] and goes to [1][2].
            invertedMatrix[1][1] = cof1 / det;
            invertedMatrix[1][2] = cof4 / det;
            invertedMatrix[1][3] = cof7 / det;
            invertedMatrix[2][1] = cof2 / det;
            invertedMatrix[2][2] = cof5 / det;
            invertedMatrix[2][3] = cof8 / det;
            invertedMatrix[3][1] = cof3 / det;
            invertedMatrix[3][2] = cof6 / det;
            invertedMatrix[3][3] = cof9 / det;
            return invertedMatrix;
        }
        throw new SingularMatrixException("Determinant of source matrix is 0.0");
    }

    /**
     * Returns a display name for a tag type signature, and TagTypeFactory uses it to build its
     * error messages. Any code not listed here throws NotSupportedException3 with a fixed message
     * instead of returning a name.
     */
    public static String getTagTypeName(final int signature) {
        String str = "";
        switch (signature) {
            case 1919120178: {
                str = "ResponseCurveSet16Type";
                break;
            }
            case 1835824483: {
                str = "MultiLocalizedUnicodeType";
                break;
            }
            case 1969829428: {
                str = "UInt64ArrayType";
                break;
            }
            case 1684628340: {
                str = "DictType";
                break;
            }
            case 1885434465: {
                str = "ParametricCurveType";
                break;
            }
            case 1969632050: {
                str = "U16Fixed16ArrayType";
                break;
            }
            case 1969828150: {
                str = "UInt16ArrayType";
                break;
            }
            case 1969828658: {
                str = "UInt32ArrayType";
                break;
            }
            case 1886610801: {
                str = "ProfileSequenceDescType";
                break;
            }
            case 1650877472: {
                str = "UcrBgType";
                break;
            }
            case 1969827896: {
                str = "UInt8ArrayType";
                break;
            }
            case 1667789421: {
                str = "ChromaticityType";
                break;
            }
            case 1833058592: {
                str = "LutBtoAType";
                break;
            }
            case 1835360627: {
                str = "MeasurementType";
                break;
            }
            case 1935897198: {
                str = "ScreeningType";
                break;
            }
            case 1668641398: {
                str = "CurveType";
                break;
            }
            case 1852009522: {
                str = "NamedColor2Type";
                break;
            }
            case 1986618743: {
                str = "ViewingConditionsType";
                break;
            }
            case 1668441193: {
                str = "CrdInfoType";
                break;
            }
            case 1835430962: {
                str = "Lut16Type";
                break;
            }
            case 1832993312: {
                str = "LutAtoBType";
                break;
            }
            case 1835430961: {
                str = "Lut8Type";
                break;
            }
            case 1886611812: {
                str = "ProfileSequceIdType";
                break;
            }
            case 1668051567: {
                str = "ColorantOrderType";
                break;
            }
            case 1936077618: {
                str = "S15Fixed16ArrayType";
                break;
            }
            case 1836082548: {
                str = "MultiProcessElementType";
                break;
            }
            case 1685350765: {
                str = "DateTimeType";
                break;
            }
            case 1952807028: {
                str = "TextType";
                break;
            }
            case 1684370275: {
                str = "TextDescriptionType";
                break;
            }
            case 1668051572: {
                str = "ColorantTableType";
                break;
            }
            case 1684371059: {
                str = "DeviceSettingsType";
                break;
            }
            case 1482250784: {
                str = "XyzType (XyzArrayType)";
                break;
            }
            case 1684108385: {
                str = "DataType";
                break;
            }
            case 1936287520: {
                str = "SignatureType";
                break;
            }
            default: {
                throw new NotSupportedException3("Invalid TagTypeSignature");
            }
        }
        return str;
    }

    /**
     * The signature is narrowed to int as in getChannelCount. Unlisted codes throw
     * NotSupportedException3 rather than returning a name.
     */
    public static String getProfileClassName(final long signature) {
        String str = "";
        switch ((int) signature) {
            case 1818848875: {
                str = "LinkClass";
                break;
            }
            case 1633842036: {
                str = "AbstractClass";
                break;
            }
            case 1852662636: {
                str = "NamedColorClass";
                break;
            }
            case 1886549106: {
                str = "OutputClass";
                break;
            }
            case 1936744803: {
                str = "ColorSpaceClass";
                break;
            }
            case 1935896178: {
                str = "InputClass";
                break;
            }
            case 1835955314: {
                str = "DisplayClass";
                break;
            }
            default: {
                throw new NotSupportedException3("Invalid ProfileClassSignature");
            }
        }
        return str;
    }
}
