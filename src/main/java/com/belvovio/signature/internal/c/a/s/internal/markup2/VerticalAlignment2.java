/*
 * Converts between the vertical alignment keywords top, center, bottom, justify and distributed
 * and their int codes in a NameTable; parse returns 0 for any string outside these five.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalAlignment2 {
    private static final NameTable VALUES = new NameTable(1,
            new String[]{
                    "top",
                    "center",
                    "bottom",
                    "justify",
                    "distributed"});

    public static int parse(String _value) {
        return VALUES.contains(_value) ? VALUES.getValue(_value) : 0;
    }

    public static String toName(int _value) {
        return VALUES.getName(_value);
    }
}
