/*
 * Converts between gradient-unit keywords and integer codes, where 0 is userSpaceOnUse and 1 is
 * objectBoundingBox.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class GradientUnits {

    public static int parseGradientUnits(String str) {
        return (!StringHelper.isNullOrEmpty(str) && StringHelper.equalsIgnoreCase(StringHelper.trim(str), "UserSpaceOnUse", (short) 3)) ?  (0) :  (1);
    }

    /**
     * Any code other than 0 names objectBoundingBox, which matches the parse default for null,
     * empty or unknown text.
     */
    public static String gradientUnitsName(int gradientUnits) {
        return gradientUnits == 0 ? "userSpaceOnUse" : "objectBoundingBox";
    }


}
