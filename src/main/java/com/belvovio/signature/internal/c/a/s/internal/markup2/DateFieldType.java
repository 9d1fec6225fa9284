/*
 * Maps date field type names to integer codes and back through one shared name table; parseType
 * returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DateFieldType {
    private static final NameTable NAMES = new NameTable(1, new String[]{"fixed", "current-date"});

    public static int parseType(String name) {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String formatType(int value) {
        return NAMES.nameAt(value);
    }
}
