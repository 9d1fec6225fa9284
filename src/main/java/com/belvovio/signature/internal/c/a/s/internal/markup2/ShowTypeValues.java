package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShowTypeValues {
    private static final NameTable SHOW_TYPES = new NameTable(1, new String[]{"records", "current", "page"});

    /**
     * Any string not in SHOW_TYPES parses to 0. A known name returns its index in the table.
     */
    public static int parseShowType(String value) {
        return SHOW_TYPES.contains(value)?SHOW_TYPES.indexOf(value):0;
    }

    public static String formatShowType(int value) {
        return SHOW_TYPES.nameAt(value);
    }
}
