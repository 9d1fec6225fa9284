/*
 * Maps between the keyword strings in NAMES and int codes; parse falls back to 0 for any string
 * the table does not contain, and format looks a code back up.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BooleanValues {
    private static final NameTable NAMES = new NameTable(1, new String[]{"t", "f", "true", "false", ""});

    public static int parse(String value) {
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    public static String format(int value) {
        return NAMES.nameAt(value);
    }
}
