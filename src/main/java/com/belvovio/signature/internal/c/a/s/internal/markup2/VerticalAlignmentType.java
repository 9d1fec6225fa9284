/*
 * Converts between the vertical-alignment names top, middle, bottom and automatic and their
 * indexes in one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Specifying the possible values for the vertical alignment for an element
 */
public class VerticalAlignmentType {
    private static final NameTable VALUES = new NameTable(
            1,
            new String[]{
                    "top",
                    "middle",
                    "bottom",
                    "automatic"
            }
    );

    public static int parse(String name) {
        // A name absent from the table maps to 0 rather than failing.
        return VALUES.contains(name) ? VALUES.indexOf(name) : 0;
    }

    public static String format(int index) {
        return VALUES.nameAt(index);
    }
}
