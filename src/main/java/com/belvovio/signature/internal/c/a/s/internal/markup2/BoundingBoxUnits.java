/*
 * Converts the single keyword objectBoundingBox to an integer code and back, using one shared
 * NameTable for both directions.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BoundingBoxUnits {
    private static final NameTable table = new NameTable(1, new String[] { "objectBoundingBox"});

    public static int parse(String value) {
        if (table.contains(value))
            return table.indexOf(value);
        // Any other string, including a misspelled keyword, falls back to 0 instead of failing.
        return 0;
    }

    public static String toName(int value) {
        return table.nameAt(value);
    }
}
