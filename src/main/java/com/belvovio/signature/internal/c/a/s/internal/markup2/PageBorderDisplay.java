/*
 * Converts the page-border display keywords "first", "last" and "all" to int codes and back;
 * unrecognized text parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PageBorderDisplay {
    public static int parse(String text) {
        return NAMES.contains(text) ? NAMES.indexOf(text) : 0;
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1, new String[]{"first", "last", "all"});
}
