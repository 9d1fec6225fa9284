/*
 * Maps fill-rule input to integer codes, where 0 means even-odd and 1 means the other rule.
 */
package com.belvovio.signature.internal.c.a.s.internal.svgvalues;

import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class FillRule {

    // "evenodd" maps to 0, anything else to 1
    public static int parseFillRule(String s) {
        boolean isEvenOdd = s != null && StringHelper.equalsIgnoreCase(StringHelper.trim(s), "evenodd", (short) 3);
        return isEvenOdd ? 0 : 1;
    }

    /**
     * Only 1 stays 1; any other code, for example 5, becomes 0.
     */
    public static int fillRuleFromCode(int fillRuleCode) {
        return fillRuleCode == 1 ? 1 : 0;
    }

}
