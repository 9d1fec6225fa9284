/*
 * Converts between the strings auto and 0 and integer indexes through one shared name table; parse
 * returns 0 for any string not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AutoOrZero {
    private static final NameTable mapping = new NameTable(1, new String[] {
        "auto",
        "0"
    });

    public static int parse(String value) {
        return mapping.contains(value) ? mapping.indexOf(value) : 0;
    }

    public static String format(int index) {
        return mapping.nameAt(index);
    }
}
