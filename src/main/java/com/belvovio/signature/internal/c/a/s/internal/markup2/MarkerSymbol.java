/*
 * Converts chart marker symbol names to integer codes and back through a static NameTable, with 0
 * for unknown names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MarkerSymbol {
    private static final NameTable NAMES = new NameTable(1, new String[]{"circle", "dash", "diamond", "dot", "plus", "square", "star", "triangle", "x"});

    public static int fromName(String name) {
        // Because contains is checked first, an unrecognized symbol name yields 0.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int index) {
        return NAMES.nameAt(index);
    }
}
