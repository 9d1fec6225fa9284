/*
 * Converts between the four side keywords and int codes by table position; parse returns
 * NAMES.indexOf directly, with no contains check or fallback.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SidePositions {
    private static final NameTable NAMES = new NameTable(new String[]{"b", "l", "r", "t"});

    public static int parse(String value) {
        return NAMES.indexOf(value);
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }
}
