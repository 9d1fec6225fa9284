/*
 * Converts the version kind names "major" and "minor" to table indexes and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VersionKind {

    private static final NameTable VALUE_TABLE =
            new NameTable(1, new String[]{"major", "minor"});

    public static int parse(String value) {
        // Any other name, unknown to the table, gives 0.
        return VALUE_TABLE.contains(value) ? VALUE_TABLE.indexOf(value) : 0;
    }

    public static String format(int index) {
        return VALUE_TABLE.nameAt(index);
    }

}
