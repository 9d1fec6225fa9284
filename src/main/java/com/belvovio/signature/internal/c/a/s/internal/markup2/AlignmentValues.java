/*
 * Maps alignment keywords to integer codes and back through one shared name table; parse returns 0
 * for any string the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentValues {
    private static final NameTable VALUES = new NameTable(1, new String[]{"left", "right", "center",
            "centerGroup"});

    public static int parse(String value) {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String format(int value) {
        return VALUES.nameAt(value);
    }
}
