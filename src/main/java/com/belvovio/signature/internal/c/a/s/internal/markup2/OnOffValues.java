/*
 * Maps its single keyword, none, to an integer code through a name table. parse yields 0 for any
 * other string, and format returns the name stored at a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OnOffValues {
    private static final NameTable VALUES = new NameTable(1, new String[]{"none"});

    public static int parse(String value) {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String format(int value) {
        return VALUES.nameAt(value);
    }
}
