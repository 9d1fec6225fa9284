/*
 * Converts the version level names none, major and minor to int codes through a NameTable, and
 * converts codes back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 Version level
 */
public class VersionLevel {
    private static final NameTable levels = new NameTable(1, new String[]{
            "none",
            "major",
            "minor",
    });

    public static int parse(String value) {
        // A name not in the table yields 0 instead of whatever indexOf would report for it.
        return levels.contains(value) ? levels.indexOf(value) : 0;
    }

    public static String format(int value) {
        return levels.nameAt(value);
    }
}
