/*
 * Converts between the display keywords "always", "screen", "printer" and "none" and their
 * NameTable codes; unknown text parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DisplayModeMap {
    private static final NameTable MAP = new NameTable(1,
            new String[]{"always", "screen", "printer", "none"});

    public static int parse(String text) {
        return MAP.contains(text) ? MAP.indexOf(text) : 0;
    }

    public static String format(int value) {
        return MAP.nameAt(value);
    }
}
