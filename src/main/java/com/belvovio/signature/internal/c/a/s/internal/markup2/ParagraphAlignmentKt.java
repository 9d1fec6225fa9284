/*
 * Maps the alignment names left, center, right and justify to int codes through a NameTable, and
 * maps codes back to names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ParagraphAlignmentKt {
    
    private static final NameTable alignments = new NameTable(1, new String[] { "left", "center", "right", "justify" });
    
    public static int parseAlignment(String value) {
        // A name not in the table falls back to 0 instead of using whatever indexOf returns for
        // it.
        return alignments.contains(value) ? alignments.indexOf(value) : 0;
    }
    
    public static String formatAlignment(int value) {
        return alignments.nameAt(value);
    }
}
