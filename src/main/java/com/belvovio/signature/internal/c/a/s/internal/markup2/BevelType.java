/*
 * Maps each of twelve bevel names to an integer code and back through one shared static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BevelType {
    private static final NameTable NAMES = new NameTable(new String[]{"angle", "artDeco", "circle", "convex", "coolSlant", "cross", "divot", "hardEdge", "relaxedInset", "riblet", "slope", "softRound"});

    public static int fromName(String name) {
        // Unlike most tables here, no contains check comes first, so an unknown name gets whatever
        // indexOf returns.
        return NAMES.indexOf(name);
    }

    public static String toName(int index) {
        return NAMES.nameAt(index);
    }
}
