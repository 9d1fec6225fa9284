/*
 * Checks how many bytes a code value needs, and converts between supplementary code points and
 * eight-hex-digit UTF-16 surrogate strings; toSurrogatePair and toCodePoint are inverses for
 * supplementary values.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cmap2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.UInt32Helper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ValueConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

// Helpers for code point ranges and UTF-16 surrogate pairs.
public class CodePointUtils {
    /**
     * The limits 256, 65536 and 16777216 are 2^8, 2^16 and 2^24; the value is passed through
     * TypeConverter kind 10 before the compare.
     */
    public static boolean fitsInOneByte(long codePoint) {
        return TypeConverter.convert(codePoint, 10) < 256;
    }

    public static boolean fitsInTwoBytes(long codePoint) {
        return TypeConverter.convert(codePoint, 10) < 65536;
    }

    public static boolean fitsInThreeBytes(long codePoint) {
        return TypeConverter.convert(codePoint, 10) < 16777216;
    }

    public static boolean fitsInFourBytes(long codePoint) {
        return codePoint < 4294967296L;
    }

    /**
     * Only the list's type parameter changes, with no copy or conversion, so a wrong element type
     * fails only when an element is read.
     */
    public static <TSource, TResult> GenericList2<TResult> cast(GenericList2<TSource> lis) {
        GenericList2<TResult> result = (GenericList2) lis;
        return result;

    }

    public static int toCodePoint(String srg16) {
        if (srg16 == null || srg16.length() != 8) {
            return -1;
        }

        String highStr = StringHelper.substring(srg16, 0, 4);
        String lowStr = StringHelper.substring(srg16, 4, 4);

        int highCP = ValueConverter.parseInt(highStr, 16);
        int lowCP = ValueConverter.parseInt(lowStr, 16);

        // Example: "D83DDE00" passes this check, keeps 0x3D and 0x200 below, and returns 0x10000 +
        // 0xF400 + 0x200 = 0x1F600.
        if (!(highCP >= 0xD800 && highCP <= 0xDBFF && lowCP >= 0xDC00 && lowCP <= 0xDFFF)) {
            return -1;
        }

        int high = highCP & 0x3FF;
        int low = lowCP & 0x3FF;

        return (int) (0x10000 + ((high) << 10) + (low));
    }

    public static boolean isSupplementary(int cp) {
        return cp > 0xFFFF && cp < 0x110000;
    }

    public static String toSurrogatePair(int cp) {
        long u = TypeConverter.convert(cp, 9);
        // Example: 0x1F600 gives U = 0xF600, so w1 = 0xD800 | 0x3D = 0xD83D and w2 = 0xDC00 |
        // 0x200 = 0xDE00, formatted as "D83DDE00".
        long U = TypeConverter.convert(TypeConverter.convert(u, 10) - 65536L, 10);
        long w1 = 0xD800L | TypeConverter.convert(TypeConverter.convert(U, 10) >> 10, 10);
        long w2 = 0xDC00L | TypeConverter.convert(TypeConverter.convert(U, 10) & 0x3FFL, 10);
        return StringHelper.concat(new String[]{UInt32Helper.formatValue(w1, "X4"), UInt32Helper.formatValue(w2, "X4")});
    }

    public static boolean isIdentityCMap(String cmap) {
        // True when the normalized name starts with "identity-".
        return StringHelper.normalize(cmap).startsWith("identity-");
    }
}
