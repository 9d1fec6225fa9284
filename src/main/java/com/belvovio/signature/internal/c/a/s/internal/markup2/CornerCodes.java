/*
 * Translates between the four corner codes ld, lu, rd and ru and their positions in one shared
 * name table; parseCorner and formatCorner are the two directions of that lookup.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Corner codes (ld, lu, rd, ru).
 */
public class CornerCodes {

    private static final NameTable CODES = new NameTable(
            new String[]{
                "ld", "lu", "rd", "ru"
            });

    public static int parseCorner(String value) {
        return CODES.indexOf(value);
    }

    public static String formatCorner(int value) {
        return CODES.nameAt(value);
    }
}
