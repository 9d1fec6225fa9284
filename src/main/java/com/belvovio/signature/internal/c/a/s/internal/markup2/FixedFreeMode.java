/*
 * Converts between the names "fixed" and "free" and their integer codes: parse checks that the
 * name is in the shared NameTable before looking up its position, and toName performs the reverse
 * lookup by code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FixedFreeMode {
    private final static NameTable FIXED_FREE_NAMES = new NameTable(1, new String[] {
        "fixed", "free"
    });

    // Names not in the table give 0.
    public static int parse(String value) {
        return FIXED_FREE_NAMES.contains(value) ? FIXED_FREE_NAMES.indexOf(value) : 0;
    }

    public static String toName(int value) {
        return FIXED_FREE_NAMES.nameAt(value);
    }
}
