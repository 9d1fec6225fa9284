/*
 * Maps break-type names to integer codes and back through a shared NameTable; fromName returns 0
 * for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BreakTypeSelector {
    public static int fromName(String name) {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int val) {
        return NAMES.nameAt(val);
    }

    private static final NameTable NAMES = new NameTable(1, new String[]{
            "page",
            "column",
            "textWrapping"
    });
}
