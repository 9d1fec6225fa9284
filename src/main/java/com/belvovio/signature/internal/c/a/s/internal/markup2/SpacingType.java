/*
 * Converts between the three keywords "value", "unit" and "gap" and integer codes through a
 * NameTable. parse maps unknown tokens to 0, and format returns a code's name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SpacingType {
    private static final NameTable values = new NameTable(1, new String[]{"value", "unit", "gap"});

    public static int parse(String token) {
        if (!SpacingType.values.contains(token)) {
            return 0;
        }
        return SpacingType.values.indexOf(token);
    }

    public static String format(int token) {
        return SpacingType.values.nameAt(token);
    }
}
