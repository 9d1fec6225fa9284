package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DvAspect {
    /**
     * Names not in the table yield 0 rather than whatever indexOf would return for them.
     */
    public static int parse(String value) {
        return NAMES.contains(value)
                ? NAMES.indexOf(value)
                : 0;
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1,
            new String[]{
                    "DVASPECT_CONTENT",
                    "DVASPECT_ICON"});
}
