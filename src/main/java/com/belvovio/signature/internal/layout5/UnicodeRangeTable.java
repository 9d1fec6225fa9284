/*
 * Answers whether a font covers a code point, using fixed tables stored as flat pairs of start
 * code point and length. The first static block registers tables for six font names through
 * ObjectUtil.putRanges, and the second fills defaultRanges. containsCodePoint scans the table
 * registered for the given name, or falls back to the default table when the name is absent. Both
 * static blocks run in textual order during class initialisation, before any call can reach
 * containsCodePoint.
 */
package com.belvovio.signature.internal.layout5;

import java.util.HashMap;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

/**
 * A table of Unicode ranges for fonts, stored as pairs of start code point and range length.
 */
final class UnicodeRangeTable {
    /**
     * Keyed by exact font name, so a lookup matches only an identically spelled name; the capacity
     * argument is a sizing hint, not a limit.
     */
    private static HashMap<String, int[]> fontRanges = new HashMap<String, int[]>(5);
    /**
     * Fallback for any name not found in fontRanges; it is assigned by the second static block.
     */
    private static int[] defaultRanges;

    static {
        // Each array alternates start and length. The pair 167, 1 covers only 167, and 4352, 256
        // covers 4352 through 4607.
        ObjectUtil.putRanges(fontRanges, "MS Gothic",
                new int[]{167, 1, 746, 2, 4053, 4, 4352, 256, 6390, 10, 8214, 1, 8216, 2, 8220, 2, 8224, 2, 8240, 2,
                8251, 2, 8258, 1, 8260, 1, 8263, 3, 8273, 1, 8448, 34, 8483, 22, 8544, 41, 8658, 1, 8660, 1, 8718, 1,
                8960, 32, 8994, 7, 9003, 112, 9216, 35, 9252, 219, 9600, 123, 9728, 20, 9750, 2, 9760, 80, 9985, 4,
                9990, 4, 9996, 28, 10025, 35, 10061, 1, 10063, 4, 10070, 1, 10072, 7, 10081, 7, 10102, 30, 11124, 2,
                11158, 2, 11194, 3, 11209, 1, 11218, 26, 11248, 16, 11904, 352, 12272, 16, 12289, 579, 12870, 1, 12880,
                28080, 42125, 3, 42183, 9, 42540, 20, 43360, 32, 44032, 11264, 56319, 2, 63744, 512, 65040, 16, 65072,
                64, 65280, 97, 65504, 8, 65532, 2});

        ObjectUtil.putRanges(fontRanges, "Calibri Light",
                new int[]{4352, 256, 8251, 1, 8544, 30, 9003, 24, 9216, 35, 9252, 1, 9280, 11, 9332, 118, 9600, 16,
                9620, 2, 11904, 26, 11931, 89, 12032, 214, 12272, 12, 12289, 63, 12353, 86, 12441, 103, 12549, 41,
                12593, 94, 12688, 40, 12736, 36, 12784, 47, 12832, 36, 12880, 71, 12952, 1, 12954, 221, 13179, 6715,
                19968, 20950, 43360, 29, 44032, 11172, 55216, 23, 55243, 49, 63744, 302, 64048, 62, 65040, 10, 65072,
                35, 65108, 19, 65128, 4, 65281, 96, 65504, 7});

        ObjectUtil.putRanges(fontRanges, "Calibri",
                new int[]{4352, 256, 8251, 1, 8544, 30, 9003, 23, 9216, 35, 9252, 1, 9280, 11, 9332, 118, 9600, 16,
                9620, 2, 11904, 26, 11931, 89, 12032, 214, 12272, 12, 12289, 63, 12353, 86, 12441, 103, 12549, 41,
                12593, 94, 12688, 40, 12736, 36, 12784, 47, 12832, 36, 12880, 71, 12952, 1, 12954, 221, 13179, 6715,
                19968, 20950, 43360, 29, 44032, 11172, 55216, 23, 55243, 49, 63744, 302, 64048, 62, 65040, 10, 65072,
                35, 65108, 19, 65128, 4, 65281, 96, 65504, 7});

        ObjectUtil.putRanges(fontRanges, "MS Mincho",
                new int[]{167, 1, 746, 2, 4053, 4, 4352, 256, 6390, 10, 8214, 1, 8216, 2, 8220, 2, 8224, 2, 8240, 2,
                8251, 2, 8258, 1, 8260, 1, 8263, 3, 8273, 1, 8448, 34, 8483, 22, 8544, 41, 8658, 1, 8660, 1, 8718, 1,
                8960, 32, 8994, 7, 9003, 112, 9216, 35, 9252, 219, 9600, 123, 9728, 20, 9750, 2, 9760, 80, 9985, 4,
                9990, 4, 9996, 28, 10025, 35, 10061, 1, 10063, 4, 10070, 1, 10072, 7, 10081, 7, 10102, 30, 11124, 2,
                11158, 2, 11194, 3, 11209, 1, 11218, 26, 11248, 16, 11904, 352, 12272, 16, 12289, 579, 12870, 1, 12880,
                28080, 42125, 3, 42183, 9, 42540, 20, 43360, 32, 44032, 11264, 56319, 2, 63744, 512, 65040, 16, 65072,
                64, 65280, 97, 65504, 8, 65532, 2});

        // The key uses full-width and non-Latin characters and only matches a name spelled exactly
        // that way. It carries the same pairs as the preceding entry.
        ObjectUtil.putRanges(fontRanges, "ＭＳ 明朝",
                new int[]{167, 1, 746, 2, 4053, 4, 4352, 256, 6390, 10, 8214, 1, 8216, 2, 8220, 2, 8224, 2, 8240, 2,
                8251, 2, 8258, 1, 8260, 1, 8263, 3, 8273, 1, 8448, 34, 8483, 22, 8544, 41, 8658, 1, 8660, 1, 8718, 1,
                8960, 32, 8994, 7, 9003, 112, 9216, 35, 9252, 219, 9600, 123, 9728, 20, 9750, 2, 9760, 80, 9985, 4,
                9990, 4, 9996, 28, 10025, 35, 10061, 1, 10063, 4, 10070, 1, 10072, 7, 10081, 7, 10102, 30, 11124, 2,
                11158, 2, 11194, 3, 11209, 1, 11218, 26, 11248, 16, 11904, 352, 12272, 16, 12289, 579, 12870, 1, 12880,
                28080, 42125, 3, 42183, 9, 42540, 20, 43360, 32, 44032, 11264, 56319, 2, 63744, 512, 65040, 16, 65072,
                64, 65280, 97, 65504, 8, 65532, 2});

        // This list differs from the preceding ones in a few pairs, so coverage answers can differ
        // between these names.
        ObjectUtil.putRanges(fontRanges, "Arial Unicode MS",
                new int[]{167, 1, 746, 2, 4053, 4, 4352, 256, 6390, 10, 8214, 1, 8216, 2, 8220, 2, 8224, 2, 8240, 2,
                8251, 2, 8258, 1, 8260, 1, 8263, 2, 8448, 34, 8483, 22, 8544, 41, 8658, 1, 8660, 1, 8718, 1, 8960, 32,
                8994, 7, 9003, 112, 9216, 35, 9252, 219, 9600, 123, 9728, 20, 9760, 80, 9985, 4, 9990, 4, 9996, 28,
                10025, 35, 10061, 1, 10063, 4, 10070, 1, 10072, 7, 10081, 7, 10102, 30, 11124, 2, 11158, 2, 11194, 3,
                11209, 1, 11218, 26, 11248, 16, 11904, 352, 12272, 16, 12289, 579, 12880, 28080, 42125, 3, 42183, 9,
                42540, 20, 43360, 32, 44032, 11264, 56319, 2, 63744, 512, 65040, 16, 65072, 64, 65280, 97, 65504, 8,
                65532, 2});
    }

    static boolean containsCodePoint(String fontName, int codePoint) {
        int[] ranges;
        // An unregistered name, including a differently cased spelling, gets defaultRanges.
        ranges = fontRanges.containsKey(fontName) ? fontRanges.get(fontName) : defaultRanges;
        // The scan assumes an even array length, since ranges[i + 1] would otherwise read past the
        // end. The first matching pair returns true, so overlapping pairs do no harm, and a code
        // point matching no pair returns false.
        for (int i = 0; i < ranges.length; i += 2)
            if (codePoint >= ranges[i] && codePoint <= ranges[i] + ranges[i + 1] - 1) //inclusive
                return true;
        return false;
    }

    static {
        // Many pairs here also appear in the per-font tables, so unknown names still report
        // coverage for those ranges.
        defaultRanges = new int[]{
                4352, 256, 9003, 23, 9216, 35, 9252, 1, 9280, 11, 9332, 118, 9602, 2, 9605, 3, 9609, 3, 9613,
                3, 9620, 2, 11904, 26, 11931, 89, 12032, 214, 12272, 12, 12289, 63, 12353, 86, 12441, 103, 12549, 41,
                12593, 94, 12688, 40, 12736, 36, 12784, 47, 12832, 36, 12880, 71, 12952, 1, 12954, 221, 13179, 6715,
                19968, 20950, 43360, 29, 44032, 11172, 55216, 23, 55243, 49, 63744, 302, 64048, 62, 65040, 10, 65072,
                35, 65108, 19, 65128, 4, 65281, 96, 65504, 7};
    }
}
