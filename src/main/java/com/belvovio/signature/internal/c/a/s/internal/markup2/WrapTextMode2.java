/*
 * Converts between text wrap keywords, from none to biggest, and int codes. parse returns 0 for a
 * string not in modeNames instead of asking indexOf, and format looks the name up by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WrapTextMode2 {
    private static final NameTable modeNames = new NameTable(
            1,
            new String[]{
            "none",
            "left",
            "right",
            "parallel",
            "dynamic",
            "run-through",
            "biggest"});

    public static int parseWrapTextMode(String value) {
        return modeNames.contains(value) ? modeNames.indexOf(value) : 0;
    }

    public static String formatWrapTextMode(int value) {
        return modeNames.nameAt(value);
    }
}
