/*
 * Converts between the keywords in and out and their positions in one NameTable; unlike a
 * contains-guarded parse, unknown input goes straight to indexOf.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class InOutEnum {
    private static final NameTable VALUES = new NameTable(new String[]{"in", "out"});


    public static int parseInOut(String value) {
        return VALUES.indexOf(value);
    }


    public static String formatInOut(int value) {
        return VALUES.nameAt(value);
    }
}
