/*
 * Converts number-format names such as "number-and-name" to integer codes through a shared
 * NameTable, and codes back to names; fromName yields 0 for unknown names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NumberFormatType2 {
    public static int fromName(String name) {
        return NAMES.contains(name) ? NAMES.indexOf(name) : 0;
    }

    public static String toName(int value) {
        return NAMES.nameAt(value);
    }

    private static final NameTable NAMES = new NameTable(1, new String[]{
            "name",
            "number",
            "number-and-name",
            "plain-number-and-name",
            "plain-number"
    });
}
