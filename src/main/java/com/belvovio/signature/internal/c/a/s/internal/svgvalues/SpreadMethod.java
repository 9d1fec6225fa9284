/*
 * Converts gradient spread-method names to codes (0 pad, 1 reflect, 2 repeat) and converts codes
 * back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SpreadMethod {

    private static final KeywordTable spreadMethodNames = new KeywordTable("reflect", "repeat", "pad");

    public static int parseSpreadMethod(String spreadMethodName) {
        if (StringHelper.isNullOrEmpty(spreadMethodName)) {
            return 0;
        }

        // Table indexes shift by one into codes: reflect at index 0 becomes 1, repeat at index 1
        // becomes 2, and pad or any other index becomes 0.
        switch (spreadMethodNames.indexOf(spreadMethodName)) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * This is the inverse of the parse; unknown codes give pad.
     */
    public static String spreadMethodName(int spreadMethod) {
        switch (spreadMethod) {
            case 1:
                return "reflect";
            case 2:
                return "repeat";
            default:
                return "pad";
        }
    }

}
