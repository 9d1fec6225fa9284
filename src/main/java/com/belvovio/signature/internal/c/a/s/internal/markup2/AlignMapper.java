package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Mapper for horizontal align
 */
public class AlignMapper {
    private static final NameTable alignValues = new NameTable(1, new String[] {
            "left", "center", "right" });

    /**
     * Converts <test>string</test> to <see cref="Align"/> value.
     */
    public static int parseAlign(String value) {
        // Strings not found in the table map to 0 instead of failing. A result of 0 therefore
        // cannot be told apart from unrecognized input.
        return alignValues.contains(value) ? alignValues.indexOf(value) : 0;
    }

    /**
     * Converts <see cref="Align"/> value to <test>string</test>.
     */
    public static String formatAlign(int value) {
        return alignValues.nameOf(value);
    }
}
