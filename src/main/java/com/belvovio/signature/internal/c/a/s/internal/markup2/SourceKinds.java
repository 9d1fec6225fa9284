package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Contains available string values for source kind and their enumerated values.
 */
public class SourceKinds {
    /**
     * The list order determines which integer each of table, query and command maps to.
     */
    private static final NameTable NAMES = new NameTable(1, new String[]{"table", "query", "command"});
    /**
     * Parses string representation of source kind; unknown values give 0.
     */
    public static int parse(String value) {
        // Values not in the table give 0 instead of whatever indexOf returns for a miss.
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    /**
     * Formats source kind for output as string.
     */
    public static String format(int kind) {
        return NAMES.nameAt(kind);
    }
}
