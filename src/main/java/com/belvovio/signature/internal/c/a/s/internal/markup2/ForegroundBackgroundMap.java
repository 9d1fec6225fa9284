/*
 * Converts "foreground" and "background" to and from their NameTable codes; any other text parses
 * to 0 rather than being rejected.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ForegroundBackgroundMap {
    private static final NameTable MAP = new NameTable(1,
            new String[]{"foreground", "background"});

    public static int parse(String text) {
        return MAP.contains(text) ? MAP.indexOf(text) : 0;
    }

    public static String format(int value) {
        return MAP.nameAt(value);
    }
}
