/*
 * Converts vertical alignment names to integers and back using a single name table.
 * parseVerticalAlign returns 0 for any unknown name, and formatVerticalAlign returns the name
 * stored at the given index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalAlignment4 {
    private static final NameTable VERTICAL_ALIGN_VALUES = new NameTable(1, new String[]{
            "baseline", "superscript", "subscript"}
    );

    public static int parseVerticalAlign(String value) {
        return VERTICAL_ALIGN_VALUES.contains(value) ? VERTICAL_ALIGN_VALUES
                .indexOf(value) : 0;
    }

    public static String formatVerticalAlign(int value) {
        return VERTICAL_ALIGN_VALUES.nameAt(value);
    }
}
