/*
 * Maps number format type names to integer codes and back through one shared name table, and an
 * unknown name maps to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NumberFormatType
{
    private static final NameTable values = new NameTable(1, new String[] { "fixed", "language" });

    public static int parseValue(final String value) {
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String nameOf(final int index) {
        return values.nameAt(index);
    }
}
