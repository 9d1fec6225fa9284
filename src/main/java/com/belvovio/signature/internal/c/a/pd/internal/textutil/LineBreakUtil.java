/*
 * Picks the stronger of two break classes using a fixed priority table.
 */
package com.belvovio.signature.internal.c.a.pd.internal.textutil;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class LineBreakUtil {
    private LineBreakUtil() {
    }

    /**
     * Only 9, 28, 44, 100 and 104 are accepted, ranked 0, 1, 3, 3 and 2; any other value throws.
     */
    private static int breakClassPriority(int breakClass) {
        switch (breakClass) {
            case 9:
                return 0;
            case 28:
                return 1;
            case 44:
                return 3;
            case 100:
                return 3;
            case 104:
                return 2;
            default:
                throw new ArgumentException3(StringHelper.concat(new String[]{"Illegal value for breakClass: ", IntParser.format(breakClass)}));
        }
    }

    /**
     * Both arguments are checked, and on equal priority a wins: maxBreakClass(44, 100) returns 44,
     * while maxBreakClass(9, 104) returns 104.
     */
    public static int maxBreakClass(int a, int b) {
        return breakClassPriority(a) < breakClassPriority(b) ? b : a;
    }
}
