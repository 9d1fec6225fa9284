/*
 * Maps marker symbol keywords to table indices and back, with "auto" handled outside the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MarkerSymbol2 {

    static final NameTable keys = new NameTable(new String[]{
            "circle",
            "dash",
            "diamond",
            "dot",
            "none",
            "picture",
            "plus",
            "square",
            "star",
            "triangle",
            "x"});

    public static int parse(String value) {
        // "auto" is not in the table, so it gets its own code -1; every other value goes straight
        // to the table lookup with no fallback.
        if ("auto".equals(value))
            return -1;
        return keys.indexOf(value);
    }

    public static String format(int symbol) {
        return keys.nameAt(symbol);
    }
}
