/*
 * Maps alignment keywords such as top-left or bottom-right to integer codes and back through one
 * shared NameTable, so parsing and formatting stay in step.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class Alignment2 {
    private static final NameTable ALIGNMENTS = new NameTable(1, new String[]{
            "top-left",
            "top",
            "top-right",
            "left",
            "center",
            "right",
            "bottom-left",
            "bottom",
            "bottom-right"});

    /**
     * Text that the table does not contain falls back to 0 instead of failing.
     */
    public static int parseAlignment(String text) {
        return ALIGNMENTS.contains(text) ? ALIGNMENTS.indexOf(text) : 0;
    }

    public static String formatAlignment(int alignment) {
        return ALIGNMENTS.nameAt(alignment);
    }
}
