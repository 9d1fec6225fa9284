/*
 * Provides shared numeric and signature helpers for the colour-profile code: float tolerance and
 * clamping, colour-space signature grouping and channel counts, 3x3 matrix inversion in two
 * layouts, a matrix product, and signature-to-name lookup. The flat 9-element form is row-major
 * and indexed from 0, while the two-dimensional inversion and product use indices 1 to 3 only.
 * Every method is static and keeps no state, and unknown signatures raise NotSupportedException2
 * rather than returning a default.
 */
package com.belvovio.signature.internal.c.a.pd.internal.icc;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class IccUtils {
    /**
     * Tolerance used by isNearOne; 10e-8 is 1e-7, narrowed to float through TypeConverter.
     */
    public final static float EPSILON = TypeConverter.toSingle(10e-8, 14);

    /**
     * The interval is open, so a value exactly EPSILON away from 1 is not near one.
     */
    public static boolean isNearOne(float value) {
        return value > (1.0f - EPSILON) && value < (1.0f + EPSILON);
    }

    /**
     * NaN fails the comparison and is returned unchanged, while -0.5 becomes 0.
     */
    public static float clampNonNegative(float value)    {
        return (value < 0) ? 0.0f : value;
    }

    /**
     * NaN and any negative value, including negative infinity, give 0; anything above 1, including
     * positive infinity, gives 1. For example, -0.5 gives 0, 1.2 gives 1 and 0.3 stays 0.3.
     */
    public static float clamp01(float value)
    {
        return value < 0 || FloatUtil.isNaN(value) ? 0
                : value > 1 || FloatUtil.isInfinity(value) || FloatUtil.isPositiveInfinity(value) || FloatUtil.isNegativeInfinity(value) ? 1
                : value;
    }

    /**
     * Clamps only the first three elements in place, so the array needs at least three entries and
     * any further entries are left untouched.
     */
    public static void clamp01All(float[] values)    {
    for (int i = 0; i < 3; i++)
        values[i] = clamp01(values[i]);
}

    /**
     * Two signatures count as the same space if they are equal, or both belong to the pair
     * accepted by isXyzOrLab, or both belong to the pair accepted by isDeviceSpace. For example,
     * 1482250784 and 1281450528 match, but 1482250784 and 1129142603 do not.
     */
    public static boolean sameSpace(long source, long destination)  {
        if (source == destination) return true;

        if (isXyzOrLab(source) && isXyzOrLab(destination))
            return true;

        if (isDeviceSpace(source) && isDeviceSpace(destination))
            return true;

        return false;
    }

    public static boolean isXyzOrLab(long value) {
        return value == 1482250784L || value == 1281450528L;
    }

    public static boolean isDeviceSpace(long value) {
        return value == 1129142603L || value == 876825682L;
    }

    /**
     * The signature is cast to int, so only its low 32 bits are matched. 1129142603 gives 4
     * channels, 1196573017 gives 1, and the other three listed values give 3; any other value
     * throws with the signature in the message.
     */
    public static byte getChannelCount(long colorSpaceSignature)    {
        switch ((int) colorSpaceSignature) {
            case 1129142603:
                return 4;

            case 1196573017:
                return 1;

            case 1281450528:
            case 1380401696:
            case 1482250784:
                return 3;

            default:
                throw new NotSupportedException2(StringHelper.format("Not supported ColorSpace: {0}",
                        new Object[]{TypeConverter.toObject(Long.valueOf(colorSpaceSignature))}));
        }
    }

    /**
     * Inverts a row-major 3x3 matrix in place and returns false, leaving m untouched, when it is
     * singular.
     */
    public static boolean invertMatrix3x3(float[] m) {
        float[] adj = new float[9];

        adj[0] = m[4] * m[8] - m[7] * m[5];
        adj[1] = -(m[3] * m[8] - m[6] * m[5]);
        adj[2] = m[3] * m[7] - m[6] * m[4];
        adj[3] = -(m[1] * m[8] - m[7] * m[2]);
        adj[4] = m[0] * m[8] - m[6] * m[2];
        adj[5] = -(m[0] * m[7] - m[6] * m[1]);
        adj[6] = m[1] * m[5] - m[4] * m[2];
        adj[7] = -(m[0] * m[5] - m[3] * m[2]);
        adj[8] = m[0] * m[4] - m[3] * m[1];

        // The determinant is expanded along the first row, reusing the same minors that make up
        // adj[0], adj[1] and adj[2].
        float det = m[0] * (m[4] * m[8] - m[7] * m[5]) - m[1] * (m[3] * m[8] - m[6] * m[5]) + m[2] * (m[3] * m[7] - m[6] * m[4]);
        // Only an exact zero is rejected, so a nearly singular matrix still inverts and can
        // produce very large entries.
        if (det == 0)
            return false;

        // The cofactors are written back transposed (m[1] takes adj[3], and so on) to form the
        // adjugate. For diag(2,4,5), det is 40 and m[0] becomes 20/40 = 0.5.
        m[0] = adj[0] / det;
        m[1] = adj[3] / det;
        m[2] = adj[6] / det;
        m[3] = adj[1] / det;
        m[4] = adj[4] / det;
        m[5] = adj[7] / det;
        m[6] = adj[2] / det;
        m[7] = adj[5] / det;
        m[8] = adj[8] / det;

        return true;
    }

    /**
     * Uses 1-based indices 1 to 3, so the source must be at least 4x4. The output has the source's
     * dimensions, and row 0 and column 0 stay 0.
     */
    public static double[][] invertMatrix(double[][] source) {
        double[][] output = new double[ArrayHelper.wrap(source, 2).getLength(0)][ArrayHelper.wrap(source, 2).getLength(1)];

        double det = source[1][1] * source[2][2] * source[3][3] -
                source[1][1] * source[2][3] * source[3][2] -
                source[1][2] * source[2][1] * source[3][3] +
                source[1][2] * source[2][3] * source[3][1] +
                source[1][3] * source[2][1] * source[3][2] -
                source[1][3] * source[2][2] * source[3][1];

        // This test excludes both zero and NaN, since NaN fails both comparisons, and either case
        // throws SingularMatrixException.
        if ((det > 0.0) || (det < 0.0)) {
            double cof11 = source[2][2] * source[3][3] - source[2][3] * source[3][2];
            double cof12 = -1.0 * (source[2][1] * source[3][3] - source[2][3] * source[3][1]);
            double cof13 = source[2][1] * source[3][2] - source[2][2] * source[3][1];
            double cof21 = -1.0 * (source[1][2] * source[3][3] - source[1][3] * source[3][2]);
            double cof22 = source[1][1] * source[3][3] - source[1][3] * source[3][1];
            double cof23 = -1.0 * (source[1][1] * source[3][2] - source[1][2] * source[3][1]);
            double cof31 = source[1][2] * source[2][3] - source[1][3] * source[2][2];
            double cof32 = -1.0 * (source[1][1] * source[2][3] - source[1][3] * source[2][1]);
            double cof33 = source[1][1] * source[2][2] - source[1][2] * source[2][1];

            // Each output[i][j] takes cofactor ji, which transposes the cofactor matrix into the
            // inverse.
            output[1][1] = cof11 / det;
            output[1][2] = cof21 / det;
            output[1][3] = cof31 / det;
            output[2][1] = cof12 / det;
            output[2][2] = cof22 / det;
            output[2][3] = cof32 / det;
            output[3][1] = cof13 / det;
            output[3][2] = cof23 / det;
            output[3][3] = cof33 / det;

            return output;
        }
        throw new SingularMatrixException("Determinant of source matrix is 0.0");
    }

    /**
     * Float twin of the double overload, with the same 1-based layout, transposed cofactors and
     * exception on a zero or NaN determinant.
     */
    public static float[][] invertMatrix(float[][] source) {
        float[][] output = new float[ArrayHelper.wrap(source, 2).getLength(0)][ArrayHelper.wrap(source, 2).getLength(1)];

        float det = source[1][1] * source[2][2] * source[3][3] -
                source[1][1] * source[2][3] * source[3][2] -
                source[1][2] * source[2][1] * source[3][3] +
                source[1][2] * source[2][3] * source[3][1] +
                source[1][3] * source[2][1] * source[3][2] -
                source[1][3] * source[2][2] * source[3][1];

        if ((det > 0.0) || (det < 0.0)) {
            float cof11 = source[2][2] * source[3][3] - source[2][3] * source[3][2];
            float cof12 = -1.0f * (source[2][1] * source[3][3] - source[2][3] * source[3][1]);
            float cof13 = source[2][1] * source[3][2] - source[2][2] * source[3][1];
            float cof21 = -1.0f * (source[1][2] * source[3][3] - source[1][3] * source[3][2]);
            float cof22 = source[1][1] * source[3][3] - source[1][3] * source[3][1];
            float cof23 = -1.0f * (source[1][1] * source[3][2] - source[1][2] * source[3][1]);
            float cof31 = source[1][2] * source[2][3] - source[1][3] * source[2][2];
            float cof32 = -1.0f * (source[1][1] * source[2][3] - source[1][3] * source[2][1]);
            float cof33 = source[1][1] * source[2][2] - source[1][2] * source[2][1];

            output[1][1] = cof11 / det;
            output[1][2] = cof21 / det;
            output[1][3] = cof31 / det;
            output[2][1] = cof12 / det;
            output[2][2] = cof22 / det;
            output[2][3] = cof32 / det;
            output[3][1] = cof13 / det;
            output[3][2] = cof23 / det;
            output[3][3] = cof33 / det;

            return output;
        }
        throw new SingularMatrixException("Determinant of source matrix is 0.0");
    }

    /**
     * Forms the 3x3 product m1 times m2 on indices 1 to 3; the result is sized from m1 and its row
     * 0 and column 0 stay 0.
     */
    public static float[][] multiplyMatrices(float[][] m1, float[][] m2) {
        float[][] retval = new float[ArrayHelper.wrap(m1, 2).getLength(0)][ArrayHelper.wrap(m1, 2).getLength(1)];

        retval[1][1] = m1[1][1] * m2[1][1] + m1[1][2] * m2[2][1] + m1[1][3] * m2[3][1];
        retval[1][2] = m1[1][1] * m2[1][2] + m1[1][2] * m2[2][2] + m1[1][3] * m2[3][2];
        retval[1][3] = m1[1][1] * m2[1][3] + m1[1][2] * m2[2][3] + m1[1][3] * m2[3][3];
        retval[2][1] = m1[2][1] * m2[1][1] + m1[2][2] * m2[2][1] + m1[2][3] * m2[3][1];
        retval[2][2] = m1[2][1] * m2[1][2] + m1[2][2] * m2[2][2] + m1[2][3] * m2[3][2];
        retval[2][3] = m1[2][1] * m2[1][3] + m1[2][2] * m2[2][3] + m1[2][3] * m2[3][3];
        retval[3][1] = m1[3][1] * m2[1][1] + m1[3][2] * m2[2][1] + m1[3][3] * m2[3][1];
        retval[3][2] = m1[3][1] * m2[1][2] + m1[3][2] * m2[2][2] + m1[3][3] * m2[3][2];
        retval[3][3] = m1[3][1] * m2[1][3] + m1[3][2] * m2[2][3] + m1[3][3] * m2[3][3];

        return retval;
    }

    /**
     * Maps a tag type signature to a readable name, for example 1668641398 to "CurveType"; any
     * signature not listed throws.
     */
    public static String getTagTypeName(int typeSignature) {
        switch (typeSignature) {
            case 1482250784:
                return "XyzType (XyzArrayType)";

            case 1650877472:
                return "UcrBgType";

            case 1667789421:
                return "ChromaticityType";

            case 1668051567:
                return "ColorantOrderType";

            case 1668051572:
                return "ColorantTableType";

            case 1668441193:
                return "CrdInfoType";

            case 1668641398:
                return "CurveType";

            case 1684108385:
                return "DataType";

            case 1684370275:
                return "TextDescriptionType";

            case 1684371059:
                return "DeviceSettingsType";

            case 1684628340:
                return "DictType";

            case 1685350765:
                return "DateTimeType";

            case 1832993312:
                return "LutAtoBType";

            case 1833058592:
                return "LutBtoAType";

            case 1835360627:
                return "MeasurementType";

            case 1835430961:
                return "Lut8Type";

            case 1835430962:
                return "Lut16Type";

            case 1835824483:
                return "MultiLocalizedUnicodeType";

            case 1836082548:
                return "MultiProcessElementType";

            case 1852009522:
                return "NamedColor2Type";

            case 1885434465:
                return "ParametricCurveType";

            case 1886610801:
                return "ProfileSequenceDescType";

            case 1886611812:
                return "ProfileSequceIdType";

            case 1919120178:
                return "ResponseCurveSet16Type";

            case 1935897198:
                return "ScreeningType";

            case 1936077618:
                return "S15Fixed16ArrayType";

            case 1936287520:
                return "SignatureType";

            case 1952807028:
                return "TextType";

            case 1969632050:
                return "U16Fixed16ArrayType";

            case 1969827896:
                return "UInt8ArrayType";

            case 1969828150:
                return "UInt16ArrayType";

            case 1969828658:
                return "UInt32ArrayType";

            case 1969829428:
                return "UInt64ArrayType";

            case 1986618743:
                return "ViewingConditionsType";

            default:
                throw new NotSupportedException2("Invalid TagTypeSignature");
        }
    }

    /**
     * Like getChannelCount, this casts to int before matching and throws for any class signature
     * not listed.
     */
    public static String getProfileClassName(long classSignature) {
        switch ((int) classSignature) {
            case 1633842036:
                return "AbstractClass";

            case 1818848875:
                return "LinkClass";

            case 1835955314:
                return "DisplayClass";

            case 1852662636:
                return "NamedColorClass";

            case 1886549106:
                return "OutputClass";

            case 1935896178:
                return "InputClass";

            case 1936744803:
                return "ColorSpaceClass";

            default:
                throw new NotSupportedException2("Invalid ProfileClassSignature");
        }
    }
}
