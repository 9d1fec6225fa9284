/*
 * Converts marker shape names to integer codes and back through one name table. Unlike the parsers
 * that check contains first, parseShape returns indexOf directly, even for a name the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class MarkerShape {
    private static final NameTable NAMES = new NameTable(new String[]{
            "diamond",
            "hexagon"
    });

    public static int parseShape(String name) {
        return NAMES.indexOf(name);
    }

    public static String formatShape(int value) {
        return NAMES.nameAt(value);
    }
}
