/*
 * Converts the alignment names start, center and end to integer codes and back through one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AlignmentConverter {
    private static final NameTable alignmentTable;

    static {
        alignmentTable = new NameTable(1,
                new String[]{"start", "center", "end"});
    }

    public static int parseAlignment(String input) {
        // Any name the table does not contain parses to 0 without reaching indexOf.
        return alignmentTable.contains(input) ? alignmentTable.indexOf(input) : 0;
    }

    public static String formatAlignment(int input) {
        return alignmentTable.nameAt(input);
    }
}
