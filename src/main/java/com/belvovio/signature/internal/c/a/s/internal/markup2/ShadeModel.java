/*
 * Converts shading model names to integer codes and back through a static NameTable, with 0 for
 * unknown names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShadeModel {
    private static final NameTable NAMES = new NameTable(1, new String[]{"flat", "phong", "gouraud", "draft"});

    public static int fromName(String name) {
        // Any name outside the table returns 0 rather than going to indexOf.
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int index) {
        return NAMES.nameAt(index);
    }
}
