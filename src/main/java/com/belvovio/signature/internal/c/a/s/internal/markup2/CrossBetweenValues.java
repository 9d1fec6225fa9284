package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Lookup of the "between" and "midCat" axis crossing values
 */
@SuppressWarnings("UnusedDeclaration")
public class CrossBetweenValues {
    private static final NameTable CROSS_BETWEEN_NAMES = new NameTable(new String[]{
            "between",
            "midCat"
    });

    /**
     * Parses and returns the specified value
     */
    public static int parseCrossBetween(String s) {
        // The code is the name's position in the table, with no fallback for unknown names, so
        // reordering the array changes parsed values.
        return CROSS_BETWEEN_NAMES.indexOf(s);
    }

    /**
     * Converts the value to its string representation
     */
    public static String formatCrossBetween(int value) {
        // This is the inverse of parseCrossBetween over the same table.
        return CROSS_BETWEEN_NAMES.nameAt(value);
    }

}
