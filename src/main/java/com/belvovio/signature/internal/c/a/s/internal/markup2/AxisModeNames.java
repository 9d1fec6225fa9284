/*
 * Converts axis mode keywords to integer codes and back through one NameTable; a keyword not in
 * the table parses to 0, and formatting reads the name at the given code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AxisModeNames {
    public static int parseMode(String value) {
        return MODE_NAMES.contains(value) ? MODE_NAMES.indexOf(value) : 0;
    }

    public static String formatMode(int mode) {
        return MODE_NAMES.nameAt(mode);
    }

    private static final NameTable MODE_NAMES = new NameTable(1,
            new String[]{"auto", "always"});
}
