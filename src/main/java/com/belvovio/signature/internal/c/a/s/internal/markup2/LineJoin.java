/*
 * Maps line-join keywords to int codes and back through a single NameTable; text not in the table
 * parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineJoin {
    public static int parse(String text) {
        return NAMES.contains(text) ? NAMES.indexOf(text) : 0;
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1, new String[]{"miter", "round", "bevel", "middle", "none", "inherit"});
}
