/*
 * Static helpers for ICC color handling: float clamping and near-one tests, and color-space
 * grouping and channel counts for four-character signatures held as ints. They also invert a 3x3
 * matrix in place and look up display names for tag type and profile class signatures. The methods
 * keep no state. The only internal calls are sameColorSpace using the two channel-group tests and
 * clampTriplet using clamp01. Unknown signatures make channelCount, tagTypeName and
 * profileClassName throw NotSupportedException instead of returning a default.
 */
package com.belvovio.signature.internal.icc.profile;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.TypeHelper;

class IccUtils
{

    /**
     * In float precision the literal bounds round to 0.99999988 and 1.00000012. With strict
     * comparisons, only 1.0f and the next float below it, 0.99999994, count as unity.
     */
    public static boolean isUnity(float f)
    {
        return f > 0.9999999f && f < 1.0000001f;
    }

    /**
     * NaN is not below 0, so it comes back unchanged.
     */
    public static float clampNonNegative(float f)
    {
        return (f < 0) ? 0 : f;
    }

    /**
     * NaN fails both comparisons and passes through. Examples: -0.2 gives 0, 1.5 gives 1, and 0.4
     * stays 0.4.
     */
    public static float clamp01(float f)
    {
        if (f < 0) return 0;
        if (f > 1) return 1;
        return f;
    }

    /**
     * Clamps indices 0 to 2 in place. The array needs at least three elements, and anything past
     * index 2 is left as is.
     */
    public static void clampTriplet(float[] f)
    {
        for (int i = 0; i < 3; i++)
        {
            f[i] = clamp01(f[i]);
        }
    }

    /**
     * Equal signatures always match; otherwise both must fall in the same group, XYZ/Lab or
     * CMYK/4CLR. 'RGB ' is in neither group, so it matches only itself even though channelCount
     * gives it 3 like Lab.
     */
    public static boolean sameColorSpace(int cs1, int cs2)
    {
        return (cs1 == cs2) ||
               (isThreeChannel(cs1) && isThreeChannel(cs2)) ||
               (isFourChannel(cs1) && isFourChannel(cs2));
    }

    public static boolean isThreeChannel(int cs)
    {
        // 'XYZ ' or 'Lab '
        return cs == 1482250784 || cs == 1281450528;
    }

    public static boolean isFourChannel(int cs)
    {
        // 'CMYK' or '4CLR'
        return cs == 1129142603 || cs == 876825682;
    }

    /**
     * '4CLR' passes isFourChannel but has no case here, so it throws like any other unlisted
     * space.
     */
    public static byte channelCount(int cs)
    {
        switch (cs)
        {
            case 1281450528: // 'Lab '
            case 1380401696: // 'RGB '
            case 1482250784: // 'XYZ '
                return 3;
            case 1129142603: // 'CMYK'
                return 4;
            case 1196573017: // 'GRAY'
                return 1;
            default:
                throw new NotSupportedException(StringHelper.format("Not supported ColorSpace: {0}", new Object[]{TypeHelper.boxInt(cs)}));
        }
    }

    /**
     * Inverts a row-major 3x3 matrix in place from its cofactors and determinant and returns true.
     * When the determinant is exactly zero it returns false and leaves values untouched. Nearly
     * singular matrices still pass and yield very large entries.
     */
    public static boolean invertMatrix3(
               float[] values)
    {
        // | a b c |
        // | d e f |
        // | g h i |
        float t1 = values[4] * values[8];
        float t2 = values[7] * values[5];
        float t3 = values[3] * values[8];
        float t4 = values[6] * values[5];
        float t5 = values[3] * values[7];
        float t6 = values[6] * values[4];

        // Expansion along the first row. The differences t1-t2, t3-t4 and t5-t6 are its three 2x2
        // minors, reused below as the first three cofactors. Example: diag(2,4,5) gives t1=20,
        // every other product 0, and det=40.
        float det = (t1 - t2) * values[0] - (t3 - t4) * values[1] + (t5 - t6) * values[2];

        if (det == 0)
            return false;

        // im holds the cofactors in row-major order.
        float[] im = new float[9];

        im[0] = t1 - t2;
        im[1] = -(t3 - t4);
        im[2] = t5 - t6;
        im[3] = -(values[1] * values[8] - values[7] * values[2]);
        im[4] = values[0] * values[8] - values[6] * values[2];
        im[5] = -(values[0] * values[7] - values[6] * values[1]);
        im[6] = values[1] * values[5] - values[4] * values[2];
        im[7] = -(values[0] * values[5] - values[3] * values[2]);
        im[8] = values[0] * values[4] - values[3] * values[1];

        // Writing im back transposed and divided by det gives the adjugate over det, which is the
        // inverse; for diag(2,4,5) the result is diag(0.5,0.25,0.2).
        values[0] = im[0] / det;
        values[1] = im[3] / det;
        values[2] = im[6] / det;
        values[3] = im[1] / det;
        values[4] = im[4] / det;
        values[5] = im[7] / det;
        values[6] = im[2] / det;
        values[7] = im[5] / det;
        values[8] = im[8] / det;

        return true;
    }

    /**
     * Maps a tag type signature to a readable name. There is no fallback, so any signature not
     * listed throws.
     */
    public static String tagTypeName(int typeSignature)
    {
        switch (typeSignature)
        {
            case 1668441193:
                return "CrdInfoType";
            case 1969827896:
                return "UInt8ArrayType";
            case 1969828150:
                return "UInt16ArrayType";
            case 1969828658:
                return "UInt32ArrayType";
            case 1969829428:
                return "UInt64ArrayType";
            case 1969632050:
                return "U16Fixed16ArrayType";
            case 1936077618:
                return "S15Fixed16ArrayType";
            case 1668641398:
                return "CurveType";
            case 1885434465:
                return "ParametricCurveType";
            case 1835430961:
                return "Lut8Type";
            case 1835430962:
                return "Lut16Type";
            case 1684108385:
                return "DataType";
            case 1685350765:
                return "DateTimeType";
            case 1835824483:
                return "MultiLocalizedUnicodeType";
            case 1835360627:
                return "MeasurementType";
            case 1852009522:
                return "NamedColor2Type";
            case 1886610801:
                return "ProfileSequenceDescType";
            case 1886611812:
                return "ProfileSequceIdType";
            case 1936287520:
                return "SignatureType";
            case 1952807028:
                return "TextType";
            case 1684370275:
                return "TextDescriptionType";
            case 1986618743:
                return "ViewingConditionsType";
            // Same value as 'XYZ ' in isThreeChannel, so the XYZ color space and the XYZ tag type
            // share one int.
            case 1482250784:
                return "XyzType (XyzArrayType)";
            case 1667789421:
                return "ChromaticityType";
            case 1668051567:
                return "ColorantOrderType";
            case 1668051572:
                return "ColorantTableType";
            case 1684371059:
                return "DeviceSettingsType";
            case 1832993312:
                return "LutAtoBType";
            case 1833058592:
                return "LutBtoAType";
            case 1836082548:
                return "MultiProcessElementType";
            case 1919120178:
                return "ResponseCurveSet16Type";
            case 1935897198:
                return "ScreeningType";
            case 1650877472:
                return "UcrBgType";
            case 1684628340:
                return "DictType";
        }
        throw new NotSupportedException("Invalid TagTypeSignature");
    }

    /**
     * Only the seven listed profile classes have names. IccHeader.toString calls this for
     * deviceClass, so any other value makes that printing throw.
     */
    public static String profileClassName(int value)
    {
        switch (value)
        {
            case 1633842036:
                return "AbstractClass";
            case 1936744803:
                return "ColorSpaceClass";
            case 1835955314:
                return "DisplayClass";
            case 1935896178:
                return "InputClass";
            case 1818848875:
                return "LinkClass";
            case 1852662636:
                return "NamedColorClass";
            case 1886549106:
                return "OutputClass";
        }
        throw new NotSupportedException("Invalid ProfileClassSignature");
    }

}
