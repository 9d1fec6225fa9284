/*
 * Converts direction keywords to integer codes and back through one NameTable, and an unrecognised
 * keyword parses to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionEnum2 {
    private static final NameTable DIRECTIONS = new NameTable(1, new String[]{"right", "left"});


    public static int parseDirection(String value) {
        // The contains check comes first, so unknown input returns 0 instead of whatever indexOf
        // would give.
        return ((DIRECTIONS.contains(value)) ? (DIRECTIONS.indexOf(value)) : (0));
    }


    public static String formatDirection(int value) {
        return DIRECTIONS.nameAt(value);
    }
}
