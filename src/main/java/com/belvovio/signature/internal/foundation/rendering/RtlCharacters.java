/*
 * Answers whether a single char falls in a fixed table of code-point values and ranges written as
 * nested comparisons. An outer bound rejects most values at once; the rest are tested against a
 * low group, one lone value, or a high group, each an else-if chain that stops at the first match.
 * A byte flag records the match and is compared with 1 at the end.
 */
package com.belvovio.signature.internal.foundation.rendering;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class RtlCharacters {
    /**
     * Tells whether the character belongs to a right-to-left range.
     */
    public static boolean isRtl(char value) {
        // The flag stays 0 unless a listed value or range matches, so anything not listed answers
        // false.
        byte ltr = 0;

        // Values below 1470 or above 68479 skip every test, e.g. 65 returns false.
        if (1470 <= value && value <= 68479) {
            // Low group for values up to 2142, e.g. 1500 hits the 1488–1514 range and gives true,
            // while 1515 falls in the gap before 1520 and gives false.
            if (value <= 2142) {
                if (1470 == value) ltr = (byte) 1;
                else if (1472 == value) ltr = (byte) 1;
                else if (1475 == value) ltr = (byte) 1;
                else if (1478 == value) ltr = (byte) 1;
                else if (1488 <= value && value <= 1514) ltr = (byte) 1;
                else if (1520 <= value && value <= 1524) ltr = (byte) 1;
                else if (1544 == value) ltr = (byte) 1;
                else if (1547 == value) ltr = (byte) 1;
                else if (1549 == value) ltr = (byte) 1;
                else if (1563 == value) ltr = (byte) 1;
                else if (1566 <= value && value <= 1610) ltr = (byte) 1;
                else if (1645 <= value && value <= 1647) ltr = (byte) 1;
                else if (1649 <= value && value <= 1749) ltr = (byte) 1;
                else if (1765 <= value && value <= 1766) ltr = (byte) 1;
                else if (1774 <= value && value <= 1775) ltr = (byte) 1;
                else if (1786 <= value && value <= 1805) ltr = (byte) 1;
                else if (1808 == value) ltr = (byte) 1;
                else if (1810 <= value && value <= 1839) ltr = (byte) 1;
                else if (1869 <= value && value <= 1957) ltr = (byte) 1;
                else if (1969 == value) ltr = (byte) 1;
                else if (1984 <= value && value <= 2026) ltr = (byte) 1;
                else if (2036 <= value && value <= 2037) ltr = (byte) 1;
                else if (2042 == value) ltr = (byte) 1;
                else if (2048 <= value && value <= 2069) ltr = (byte) 1;
                else if (2074 == value) ltr = (byte) 1;
                else if (2084 == value) ltr = (byte) 1;
                else if (2088 == value) ltr = (byte) 1;
                else if (2096 <= value && value <= 2110) ltr = (byte) 1;
                else if (2112 <= value && value <= 2136) ltr = (byte) 1;
                else if (2142 == value) ltr = (byte) 1;
            } else if (8207 == value) ltr = (byte) 1;
            else if (64285 <= value) {
                // High group for values from 64285 up; values from 2143 to 64284 other than 8207
                // match nothing and stay false.
                if (64285 == value) ltr = (byte) 1;
                else if (64287 <= value && value <= 64296) ltr = (byte) 1;
                else if (64298 <= value && value <= 64310) ltr = (byte) 1;
                else if (64312 <= value && value <= 64316) ltr = (byte) 1;
                else if (64318 == value) ltr = (byte) 1;
                else if (64320 <= value && value <= 64321) ltr = (byte) 1;
                else if (64323 <= value && value <= 64324) ltr = (byte) 1;
                else if (64326 <= value && value <= 64449) ltr = (byte) 1;
                else if (64467 <= value && value <= 64829) ltr = (byte) 1;
                else if (64848 <= value && value <= 64911) ltr = (byte) 1;
                else if (64914 <= value && value <= 64967) ltr = (byte) 1;
                else if (65008 <= value && value <= 65020) ltr = (byte) 1;
                else if (65136 <= value && value <= 65140) ltr = (byte) 1;
                else if (65142 <= value && value <= 65276) ltr = (byte) 1;
                else if (67584 <= value && value <= 67589) ltr = (byte) 1;
                else if (67592 == value) ltr = (byte) 1;
                else if (67594 <= value && value <= 67637) ltr = (byte) 1;
                else if (67639 <= value && value <= 67640) ltr = (byte) 1;
                else if (67644 == value) ltr = (byte) 1;
                else if (67647 <= value && value <= 67669) ltr = (byte) 1;
                else if (67671 <= value && value <= 67679) ltr = (byte) 1;
                else if (67840 <= value && value <= 67867) ltr = (byte) 1;
                else if (67872 <= value && value <= 67897) ltr = (byte) 1;
                else if (67903 == value) ltr = (byte) 1;
                else if (68096 == value) ltr = (byte) 1;
                else if (68112 <= value && value <= 68115) ltr = (byte) 1;
                else if (68117 <= value && value <= 68119) ltr = (byte) 1;
                else if (68121 <= value && value <= 68147) ltr = (byte) 1;
                else if (68160 <= value && value <= 68167) ltr = (byte) 1;
                else if (68176 <= value && value <= 68184) ltr = (byte) 1;
                else if (68192 <= value && value <= 68223) ltr = (byte) 1;
                else if (68352 <= value && value <= 68405) ltr = (byte) 1;
                else if (68416 <= value && value <= 68437) ltr = (byte) 1;
                else if (68440 <= value && value <= 68466) ltr = (byte) 1;
                else if (68472 <= value && value <= 68479) ltr = (byte) 1;
            }
        }

        // The byte flag goes through TypeConverter before the comparison, so the answer is true
        // only when the flag was set to 1.
        return TypeConverter.convert(Byte.valueOf(ltr), 6) == 1;
    }
}
