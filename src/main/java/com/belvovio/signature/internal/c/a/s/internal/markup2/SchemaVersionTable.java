/*
 * Maps schema version names to integer codes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SchemaVersionTable {
    final private static NameTable versionTable = new NameTable(1, new String[]{"v4", "v3", "v3v4"});

    public static int parseVersion(String name) {
        // Names missing from the table yield 0 instead of an error.
        return versionTable.contains(name) ? versionTable.indexOf(name) : 0;
    }

    public static String formatVersion(int bc) {
        return versionTable.nameAt(bc);
    }
}
