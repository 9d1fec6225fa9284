/*
 * Static helpers for the colour transforms: clamping of channel values, grouping and channel
 * counts for colour-space signature values, in-place 3x3 matrix inversion, and display names for
 * tag-type and profile-class signature values. The lookups throw NotSupportedException3 for values
 * they do not list instead of returning a default.
 */
package com.belvovio.signature.internal.c.a.a.g.clut;

import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.e.NotSupportedException3;

class ColorUtils {
    /**
     * True only strictly inside the bounds, so 1.0F passes and each bound itself fails.
     */
    public static boolean isNearOne(float value) {
        return value > 0.9999999F && value < 1.0000001F;
    }

    /**
     * Only the lower bound is enforced; 1.7F is returned unchanged and -0.2F becomes 0.
     */
    public static float clampNonNegative(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }

        return value;
    }

    /**
     * Bounds are inclusive, so 0 and 1 return unchanged; NaN fails both comparisons and is
     * returned as NaN.
     */
    public static float clamp01(float value) {
        if (value < 0.0F) {
            return 0.0F;
        }
        if (value > 1.0F) {
            return 1.0F;
        }

        return value;
    }

    /**
     * Clamps exactly the first three entries to [0, 1]; the array needs at least three, and any
     * further entries are left as they are.
     */
    public static void clampAll(float[] values) {
        for (int i = 0; i < 3; i++) {
            values[i] = clamp01(values[i]);
        }
    }

    /**
     * Signatures match when equal or when both fall in the same pair, e.g. 1482250784 with
     * 1281450528 gives true, while 1482250784 with 1129142603 gives false.
     */
    public static boolean sameSpaceFamily(int a, int b) {
        if (a == b) {
            return true;
        }
        if (isXyzOrLab(a) && isXyzOrLab(b)) {
            return true;
        }
        if (isCmykLike(a) && isCmykLike(b)) {
            return true;
        }
        return false;
    }

    public static boolean isXyzOrLab(int signature) {
        switch (signature) {
            case 1482250784:
            case 1281450528:
                return true;
            default:
                return false;
        }
    }

    public static boolean isCmykLike(int signature) {
        switch (signature) {
            case 1129142603:
            case 876825682:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns 3, 1 or 4 for the five listed signatures and throws for any other, including
     * 876825682, which isCmykLike groups with 1129142603.
     */
    public static byte getChannelCount(int colorSpace) {
        switch (colorSpace) {
            case 1281450528:
            case 1380401696:
            case 1482250784:
                return 3;
            case 1196573017:
                return 1;
            case 1129142603:
                return 4;
        }

        throw new NotSupportedException3(StringUtils.format("Not supported ColorSpace: {0}", new Object[] { Integer.valueOf(colorSpace) }));
    }

    /** Inverts a 3x3 row-major matrix in place; returns false if it is singular. */
    public static boolean invertMatrix(float[] m) {
        // A, D and G are the signed cofactors of the first row, so det is the first-row expansion;
        // on an exact zero the method returns before m is written, while a nearly singular matrix
        // still inverts to very large values.
        float A =   m[4]* m[8] - m[7]* m[5];
        float D = -(m[3]* m[8] - m[6]* m[5]);
        float G =   m[3]* m[7] - m[6]* m[4];

        float det = m[0]*A + m[1]*D + m[2]*G;
        if (det == 0.0F) {
            return false;
        }

        // n holds all nine cofactors row by row; the writes below read it transposed and divide by
        // det, giving adjugate over determinant. For diag(2, 4, 5): A = 20, det = 40, so m[0] =
        // 0.5, m[4] = 10/40 = 0.25 and m[8] = 8/40 = 0.2.
        float[] n = new float[9];
        n[0] =  A;
        n[1] =  D;
        n[2] =  G;
        n[3] = -(m[1]* m[8] - m[7]* m[2]);
        n[4] =   m[0]* m[8] - m[6]* m[2];
        n[5] = -(m[0]* m[7] - m[6]* m[1]);
        n[6] =   m[1]* m[5] - m[4]* m[2];
        n[7] = -(m[0]* m[5] - m[3]* m[2]);
        n[8] =   m[0]* m[4] - m[3]* m[1];

        m[0] = n[0] / det;
        m[1] = n[3] / det;
        m[2] = n[6] / det;
        m[3] = n[1] / det;
        m[4] = n[4] / det;
        m[5] = n[7] / det;
        m[6] = n[2] / det;
        m[7] = n[5] / det;
        m[8] = n[8] / det;

        return true;
    }

    public static String tagTypeName(int type) {
        switch (type) {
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
        }

        throw new NotSupportedException3("Invalid TagTypeSignature");
    }

    public static String profileClassName(int type) {
        switch (type) {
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
        }
        throw new NotSupportedException3("Invalid ProfileClassSignature");
    }
}
