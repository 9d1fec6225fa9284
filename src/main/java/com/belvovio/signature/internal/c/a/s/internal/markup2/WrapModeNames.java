/*
 * Converts between the two wrap-mode names and integer codes through a NameTable. parseWrapMode
 * returns 0 for names not in the table, and formatWrapMode delegates straight to nameAt.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Names of the wrap modes.
 */
public class WrapModeNames {
    private static final NameTable wrapModeNames = new NameTable(
            1, new String[]{"no-wrap", "wrap"});

    public static int parseWrapMode(String value) {
        return wrapModeNames.contains(value)
                ? wrapModeNames.indexOf(value) : 0;
    }

    public static String formatWrapMode(int value) {
        return wrapModeNames.nameAt(value);
    }
}
