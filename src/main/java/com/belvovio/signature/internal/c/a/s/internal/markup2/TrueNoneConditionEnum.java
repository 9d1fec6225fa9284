/*
 * Maps between the tokens true, none and condition and integer codes held in a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TrueNoneConditionEnum {
    private static final NameTable TOKENS = new NameTable(1, new String[]{"true", "none", "condition"});

    public static int toIndex(String value) {
        // Values not in the table map to 0.
        return TrueNoneConditionEnum.TOKENS.contains(value) ? TrueNoneConditionEnum.TOKENS.indexOf(value) : 0;
    }

    public static String toToken(int index) {
        return TrueNoneConditionEnum.TOKENS.nameAt(index);
    }
}
