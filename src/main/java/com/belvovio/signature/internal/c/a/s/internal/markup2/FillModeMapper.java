/*
 * Converts fill-mode names to byte codes and back by their position in a fixed name table of four
 * modes. The two methods are lookups in the same table and reverse each other for the listed
 * names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FillModeMapper {
    private static final NameTable FILL_MODES = new NameTable(new String[] {
        "remove", "freeze", "hold", "transition"
    });

    public static byte parseFillMode(String fillModeName) {
        // The table index is narrowed to a byte. The result for a name not in the table depends on
        // NameTable.indexOf.
        return (byte) FILL_MODES.indexOf(fillModeName);
    }

    public static String formatFillMode(byte fillMode) {
        return FILL_MODES.nameAt(fillMode);
    }

}
