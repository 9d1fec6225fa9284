package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Mapper for overflow options
 */
public class OverflowMapper {
    private static final NameTable overflowValues = new NameTable(1,
            new String[] { "visible", "collapse", "filter" });

    /**
     * Converts <test>string</test> to <see cref="Overflow"/> value.
     */
    public static int parseOverflow(String value) {
        // Strings not found in the table map to 0 instead of failing. A result of 0 therefore
        // cannot be told apart from an unrecognized input.
        return overflowValues.contains(value) ? overflowValues
                .indexOf(value) : 0;
    }

    /**
     * Converts <see cref="Overflow"/> value to <test>string</test>.
     */
    public static String formatOverflow(int value) {
        return overflowValues.nameOf(value);
    }
}
