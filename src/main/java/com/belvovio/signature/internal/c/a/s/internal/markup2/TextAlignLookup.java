/*
 * Maps six text alignment names to NameTable indexes and back; parseAlign returns 0 for any string
 * the table lacks, and formatAlign returns the name at an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TextAlignLookup {
    private final static NameTable lookup = new NameTable(1, new String[]{"center", "distributeLetter", "distributeSpace", "left", "right", "rightVertical"});

    public static int parseAlign(String value) {
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    public static String formatAlign(int value) {
        return lookup.nameAt(value);
    }
}
