/*
 * Converts between the alignment names top, center and bot and their NameTable indexes; parse
 * returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAnchor3 {
    private static final NameTable ALIGNMENTS = new NameTable(1, new String[]{
            "top",
            "center",
            "bot"});

    public static int parse(String value) {
        return ALIGNMENTS.contains(value) ? ALIGNMENTS.indexOf(value) : 0;
    }

    public static String format(int value) {
        return ALIGNMENTS.nameAt(value);
    }
}
