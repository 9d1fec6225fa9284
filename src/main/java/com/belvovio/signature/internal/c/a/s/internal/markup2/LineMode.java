/*
 * Converts line-mode names to integer codes and back with a NameTable lookup; any string the table
 * lacks parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineMode {
    private final static NameTable LINE_MODE_NAMES = new NameTable(1, new String[]{"none", "line", "both"});

    public static int parseLineMode(String s) {
        return (LINE_MODE_NAMES.contains(s)) ? LINE_MODE_NAMES.indexOf(s) : 0;
    }

    public static String formatLineMode(int i) {
        return LINE_MODE_NAMES.nameAt(i);
    }

}
