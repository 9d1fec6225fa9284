/*
 * Translates node-type names such as "doc" or "sibTrans" into integer codes through a NameTable
 * and back; fromName gives 0 for any name not in the table, and toName asks the table for the name
 * at a code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NodeTypeSelector {
    public static int fromName(String name) {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1, new String[]{
            "all",
            "doc",
            "node",
            "norm",
            "nonNorm",
            "asst",
            "nonAsst",
            "parTrans",
            "pres",
            "sibTrans"
    });
}
