/*
 * Wraps string comparisons. Region and case-insensitive equality go through StringFormatter, and
 * ordering goes through the compare info of the current culture.
 */
package com.belvovio.signature.internal.fonts6;

import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.bundled.runtime.core.internal.globalization.CultureInfo;

public class StringHelper {

    public static boolean regionEquals(String str1, int sIndex, String str, int tIndex, int i) {
        return StringFormatter.compareRegion(str1, sIndex, str, tIndex, i) == 0;
    }

    public static boolean equalsIgnoreCase(String str1, String anotherString) {
        return StringFormatter.compare(str1, anotherString, true) == 0;
    }

    /**
     * A negative result means strA sorts before strB, zero means equal and positive means after.
     */
    public static int compareCulture(String strA, String strB) {
        // 0x20000000 compare options flag
        return CultureInfo.getCurrentCulture().getCompareInfo().compare(strA, strB, 536870912L);
    }
}
