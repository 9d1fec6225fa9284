/*
 * Converts between the four boolean spellings, short and long, and integer codes using one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BooleanValues2 {
    private static final NameTable BOOLEAN_NAMES = new NameTable(1, new String[]{"t", "f", "true", "false"});

    /**
     * Unrecognized text maps to 0 instead of an indexOf result.
     */
    public static int parseBoolean(String value) {
        return BOOLEAN_NAMES.contains(value)?BOOLEAN_NAMES.indexOf(value):0;
    }

    public static String formatBoolean(int value) {
        return BOOLEAN_NAMES.nameAt(value);
    }
}
