package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Mapper for justify options
 */
public class JustifyMapper {
    private static final NameTable justifyValues = new NameTable(1,
            new String[] { "both", "left", "right", "largest" });

    /**
     * Converts <test>string</test> to <see cref="Justify"/> value.
     */
    public static int parseJustify(String value) {
        // Strings not found in the table map to 0 instead of failing. A result of 0 therefore
        // cannot be told apart from an unrecognized input.
        return justifyValues.contains(value) ? justifyValues
                .indexOf(value) : 0;
    }

    /**
     * Converts <see cref="Justify"/> value to <test>string</test>.
     */
    public static String formatJustify(int value) {
        return justifyValues.nameOf(value);
    }
}
