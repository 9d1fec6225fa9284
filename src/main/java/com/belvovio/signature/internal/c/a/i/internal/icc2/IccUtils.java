/*
 * Static helpers for ICC profile handling: float clamping, a near-one test used by the curve
 * classes' identity checks, grouping and channel counts for color space signature integers,
 * in-place inversion of a row-major 3x3 float matrix, and readable names for tag type and profile
 * class signatures. Unknown signatures passed to getChannelCount, describeTagType or
 * describeProfileClass throw NotSupportedException instead of returning a default, so a caller
 * that only wants a name for a message, such as TagCreator, can get that exception as well.
 */
package com.belvovio.signature.internal.c.a.i.internal.icc2;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.array.StringFormatter;

class IccUtils {
    /**
     * The bounds used by isNearOne are computed in float, whose spacing near 1.0 is of the same
     * order as EPSILON, so only values about one float step from 1.0 pass.
     */
    public static final float EPSILON = 0.0000001f;
    /**
     * Both bounds are exclusive, and NaN fails both comparisons, so it returns false.
     */
    public static boolean isNearOne(float v) {
        return v > 1 - EPSILON && v < 1 + EPSILON;
    }
    /**
     * NaN is not below zero, so it comes back unchanged, and -0.0f passes through because -0.0f <
     * 0f is false.
     */
    public static float clampNonNegative(float v) { return v < 0f ? 0f : v; }
    /**
     * Examples: -0.3 becomes 0, 1.7 becomes 1 and 0.4 stays; NaN fails both tests and is returned
     * as is.
     */
    public static float clampUnit(float v) {
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    /**
     * Clamps only indices 0 to 2 in place and leaves any later entries alone; an array shorter
     * than three throws ArrayIndexOutOfBoundsException after the earlier entries have already been
     * clamped.
     */
    public static void clampRgb(float[] values) {
        for (int i = 0; i < 3; ++i) {
            values[i] = clampUnit(values[i]);
        }
    }

    /**
     * True for identical signatures, or when both fall in the same group tested by isTristimulus
     * or isLabFamily; 1482250784 and 1281450528 match through the first group, while a pair split
     * across the two groups does not.
     */
    public static boolean isSameColorSpace( int cs1, int cs2) {
        return cs1 == cs2
                || (isTristimulus(cs1) && isTristimulus(cs2))
                || (isLabFamily(cs1) && isLabFamily(cs2));
    }

    // 'XYZ ' or 'Lab '
    public static boolean isTristimulus(int cs) {
        return cs == 1482250784 || cs == 1281450528;
    }

    // 'CMYK' or '4CLR'
    public static boolean isLabFamily(int cs) {
        return cs == 1129142603 || cs == 876825682;
    }

    /**
     * Three signatures give 3, one gives 4 and one gives 1; any other value, including 876825682,
     * which isLabFamily accepts, throws NotSupportedException with the integer in its message.
     */
    public static byte getChannelCount(int cs) {
        switch (cs) {
            case 1281450528:
            case 1482250784:
            case 1380401696:
                return 3;
            case 1129142603:
                return 4;
            case 1196573017:
                return 1;
            default:
                throw new NotSupportedException( StringFormatter.format("Not supported ColorSpace: {0}", new Object[]{Integer.valueOf(cs)}));
        }
    }

    /**
     * Treats mx as a row-major 3x3 matrix, replaces it with its inverse and returns true; when the
     * determinant, expanded along the first row, is exactly zero it returns false with mx
     * untouched, while nearly singular input still divides and can give very large values.
     */
    public static boolean invertMatrix3x3(float[] mx) {
        float det = mx[0] * (mx[4] * mx[8] - mx[7] * mx[5])
                - mx[1] * (mx[3] * mx[8] - mx[6] * mx[5])
                + mx[2] * (mx[3] * mx[7] - mx[6] * mx[4]);
        if (det == 0) {
            return false;
        }

        // Every cofactor needs the original entries, so writing results straight into mx would
        // corrupt the cofactors computed after it; adjoint[k] holds the cofactor of element k.
        float[] adjoint = new float[9];
        adjoint[0] = mx[4] * mx[8] - mx[7] * mx[5];
        adjoint[1] = -(mx[3] * mx[8] - mx[6] * mx[5]);
        adjoint[2] = mx[3] * mx[7] - mx[6] * mx[4];
        adjoint[3] = -(mx[1] * mx[8] - mx[7] * mx[2]);
        adjoint[4] = mx[0] * mx[8] - mx[6] * mx[2];
        adjoint[5] = -(mx[0] * mx[7] - mx[6] * mx[1]);
        adjoint[6] = mx[1] * mx[5] - mx[4] * mx[2];
        adjoint[7] = -(mx[0] * mx[5] - mx[3] * mx[2]);
        adjoint[8] = mx[0] * mx[4] - mx[3] * mx[1];

        // The transposed cofactors divided by det form the inverse, so row i of the result takes
        // adjoint i, i+3 and i+6; for diag(2, 4, 5), det is 40 and the cofactors 20, 10 and 8 give
        // diag(0.5, 0.25, 0.2).
        mx[0] = adjoint[0] / det;
        mx[1] = adjoint[3] / det;
        mx[2] = adjoint[6] / det;

        mx[3] = adjoint[1] / det;
        mx[4] = adjoint[4] / det;
        mx[5] = adjoint[7] / det;

        mx[6] = adjoint[2] / det;
        mx[7] = adjoint[5] / det;
        mx[8] = adjoint[8] / det;

        return true;
    }

    /**
     * Signatures outside the listed cases throw NotSupportedException, so the initial empty string
     * is never returned.
     */
    public static String describeTagType(int tagSignature) {
        String tagType = "";
        switch (tagSignature)
        {
            case 1667789421:
                tagType = "ChromaticityType";
                break;
            case 1668051567:
                tagType = "ColorantOrderType";
                break;
            case 1668051572:
                tagType = "ColorantTableType";
                break;
            case 1668641398:
                tagType = "CurveType";
                break;
            case 1684108385:
                tagType = "DataType";
                break;
            case 1685350765:
                tagType = "DateTimeType";
                break;
            case 1835430962:
                tagType = "Lut16Type";
                break;
            case 1833058592:
                tagType = "LutBtoAType";
                break;
            case 1832993312:
                tagType = "LutAtoBType";
                break;
            case 1835430961:
                tagType = "Lut8Type";
                break;
            case 1835360627:
                tagType = "MeasurementType";
                break;
            case 1852009522:
                tagType = "NamedColor2Type";
                break;
            case 1885434465:
                tagType = "ParametricCurveType";
                break;
            case 1886610801:
                tagType = "ProfileSequenceDescType";
                break;
            case 1886611812:
                tagType = "ProfileSequceIdType";
                break;
            case 1919120178:
                tagType = "ResponseCurveSet16Type";
                break;
            case 1936077618:
                tagType = "S15Fixed16ArrayType";
                break;
            case 1936287520:
                tagType = "SignatureType";
                break;
            case 1952807028:
                tagType = "TextType";
                break;
            case 1969632050:
                tagType = "U16Fixed16ArrayType";
                break;
            case 1969827896:
                tagType = "UInt8ArrayType";
                break;
            case 1969828150:
                tagType = "UInt16ArrayType";
                break;
            case 1969828658:
                tagType = "UInt32ArrayType";
                break;
            case 1969829428:
                tagType = "UInt64ArrayType";
                break;
            case 1482250784:
                tagType = "XyzType (XyzArrayType)";
                break;
            case 1835824483:
                tagType = "MultiLocalizedUnicodeType";
                break;
            case 1668441193:
                tagType = "CrdInfoType";
                break;
            case 1684628340:
                tagType = "DictType";
                break;
            case 1836082548:
                tagType = "MultiProcessElementType";
                break;
            case 1684371059:
                tagType = "DeviceSettingsType";
                break;
            case 1986618743:
                tagType = "ViewingConditionsType";
                break;
            case 1650877472:
                tagType = "UcrBgType";
                break;
            case 1684370275:
                tagType = "TextDescriptionType";
                break;
            case 1935897198:
                tagType = "ScreeningType";
                break;
            default:
                throw new NotSupportedException( "Invalid TagTypeSignature");
        }

        return tagType;
    }

    /**
     * Follows the same pattern for seven profile class signatures, and any other value throws
     * NotSupportedException.
     */
    public static String describeProfileClass(int sig) {
        String profileClass = "";
        switch (sig)
        {
            case 1935896178:
                profileClass = "InputClass";
                break;
            case 1835955314:
                profileClass = "DisplayClass";
                break;
            case 1886549106:
                profileClass = "OutputClass";
                break;
            case 1818848875:
                profileClass = "LinkClass";
                break;
            case 1936744803:
                profileClass = "ColorSpaceClass";
                break;
            case 1633842036:
                profileClass = "AbstractClass";
                break;
            case 1852662636:
                profileClass = "NamedColorClass";
                break;
            default:
                throw new NotSupportedException( "Invalid ProfileClassSignature");
        }
        return profileClass;
    }
}
