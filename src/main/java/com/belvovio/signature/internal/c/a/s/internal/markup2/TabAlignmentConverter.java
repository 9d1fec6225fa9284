/*
 * Converts between the three tab alignment strings and their positions in a fixed table: "ctr"
 * parses to 0, "l" to 1 and "r" to 2, and format reverses the lookup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TabAlignmentConverter {
    private static final NameTable ALIGNMENTS;

    static {
        ALIGNMENTS = new NameTable(new String[]{"ctr", "l", "r"});
    }

    public static int parse(String value) {
        return ALIGNMENTS.indexOf(value);
    }

    public static String format(int alignment) {
        return ALIGNMENTS.nameAt(alignment);
    }
}
