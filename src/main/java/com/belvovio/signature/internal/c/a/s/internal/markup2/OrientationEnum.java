/*
 * Converts orientation names to integer codes and back through one static NameTable, with parse
 * falling back to a code instead of failing on unknown input.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class OrientationEnum {
    private static final NameTable names = new NameTable(1, new String[]{"horizontal", "vertical"});

    // Unknown names map to 0
    public static int parse(String name) {
        return names.contains(name) ? names.indexOf(name) : 0;
    }

    public static String nameOf(int index) {
        return names.nameAt(index);
    }
}
