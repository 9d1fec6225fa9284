/*
 * Converts between image alignment names and int codes through a NameTable: a name not in the
 * table parses to 0, and formatting returns the table's nameAt entry for the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ImageAlignmentMapper {
    private static final NameTable alignmentValues = new NameTable(1, new String[] {"all", "left", "right", "mirrored"});

    public static int parseAlignment(String name) {
        return alignmentValues.contains(name) ? alignmentValues.indexOf(name) : 0;
    }

    public static String formatAlignment(int value) {
        return alignmentValues.nameAt(value);
    }
}
