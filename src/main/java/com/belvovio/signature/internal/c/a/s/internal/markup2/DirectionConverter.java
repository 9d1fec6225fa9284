/*
 * Maps the eight direction strings to their positions in a fixed table and back. For example, "ld"
 * parses to 0 and format(7) returns "r", so the array order defines every stored value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DirectionConverter {
    private static final NameTable DIRECTIONS;

    static {
        DIRECTIONS = new NameTable(new String[]{"ld", "lu", "rd", "ru", "l", "u", "d", "r"});
    }

    public static int parse(String value) {
        return DIRECTIONS.indexOf(value);
    }

    public static String format(int direction) {
        return DIRECTIONS.nameAt(direction);
    }
}
