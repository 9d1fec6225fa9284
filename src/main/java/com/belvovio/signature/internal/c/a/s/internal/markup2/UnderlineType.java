/*
 * Maps the eighteen underline style names, from none through wavyDbl, to byte codes by their table
 * position, and maps codes back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Underline type converter
 */
public class UnderlineType {
    private static final NameTable types = new NameTable(new String[]{
            "none",
            "words",
            "sng",
            "dbl",
            "heavy",
            "dotted",
            "dottedHeavy",
            "dash",
            "dashHeavy",
            "dashLong",
            "dashLongHeavy",
            "dotDash",
            "dotDashHeavy",
            "dotDotDash",
            "dotDotDashHeavy",
            "wavy",
            "wavyHeavy",
            "wavyDbl",
    });

    public static byte parse(String value) {
        // The NameTable index is cast straight to byte with no membership check, unlike the int
        // converters in this package that return 0 for unknown names.
        return (byte) types.indexOf(value);
    }

    public static String format(byte value) {
        return types.nameAt(value);
    }
}
