package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts between an integer code and its keyword ("none", "row", "column", "both").
 */
public class CellMergeConverter {
    /**
     * Array order fixes the codes in both directions, so reordering the keywords changes every
     * value parse returns and format accepts.
     */
    private static final NameTable converter = new NameTable(1, new String[]{"none", "row", "column", "both"});

    /**
     * Returns the code for the given keyword, or 0 when the keyword is unknown.
     */
    public static int parse(String value) {
        return converter.contains(value) ? converter.indexOf(value) : 0;
    }

    /**
     * Returns the keyword for the given code.
     */
    public static String format(int value) {
        return converter.nameAt(value);
    }
}
