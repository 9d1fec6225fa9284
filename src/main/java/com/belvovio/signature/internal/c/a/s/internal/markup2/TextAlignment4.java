/*
 * Translates text-alignment keywords to integer codes and back via one NameTable; a keyword absent
 * from the table parses to 0 rather than raising an error.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignment4 {
    private final static NameTable ALIGNMENT_NAMES = new NameTable(1, new String[]{"start", "end", "left", "right", "center", "justify"});

    public static int parseTextAlignment(String s) {
        return (ALIGNMENT_NAMES.contains(s)) ? ALIGNMENT_NAMES.indexOf(s) : 0;
    }

    public static String formatTextAlignment(int i) {
        return ALIGNMENT_NAMES.nameAt(i);
    }

}
