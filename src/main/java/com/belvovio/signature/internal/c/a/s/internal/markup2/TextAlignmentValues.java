package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignmentValues {
    public static int parseAlignment(String value) {
        // Any value not in the table falls back to 0 instead of failing.
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String formatAlignment(int idx) {
        return values.nameAt(idx);
    }

    private static final NameTable values = new NameTable(1, new String[]{"left", "center", "right", "char"});
}
