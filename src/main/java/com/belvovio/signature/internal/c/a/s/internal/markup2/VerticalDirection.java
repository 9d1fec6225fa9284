/*
 * Converts between "from-top" and "from-bottom" and their integer codes held in a NameTable. parse
 * checks that a name is present before taking its position, and toName looks a code back up.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalDirection {
    private final static NameTable DIRECTION_NAMES = new NameTable(1, new String[] {
        "from-top", "from-bottom"
    });

    // Names not in the table give 0.
    public static int parse(String value) {
        return DIRECTION_NAMES.contains(value) ? DIRECTION_NAMES.indexOf(value) : 0;
    }

    public static String toName(int value) {
        return DIRECTION_NAMES.nameAt(value);
    }
}
