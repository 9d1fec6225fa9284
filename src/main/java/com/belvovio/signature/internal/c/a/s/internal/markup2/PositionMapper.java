/*
 * Converts position names such as "top-start" to their index in a fixed NameTable and back.
 * parseIndex returns 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PositionMapper {
    private static final NameTable POSITIONS = new NameTable(1, new String[]
            {"start", "end", "top", "bottom", "top-start", "bottom-start", "top-end", "bottom-end"});

    public static int parseIndex(String name) {
        return POSITIONS.contains(name) ? POSITIONS.indexOf(name) : 0;
    }

    public static String nameOf(int index) {
        return POSITIONS.nameAt(index);
    }
}
