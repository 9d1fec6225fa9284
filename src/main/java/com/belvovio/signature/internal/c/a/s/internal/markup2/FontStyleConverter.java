/*
 * Converts the font-style names normal, italic and oblique to integer codes and back through one
 * shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FontStyleConverter {
    private static final NameTable fontStyleTable;

    static {
        fontStyleTable = new NameTable(1,
                new String[]{"normal", "italic", "oblique"});
    }

    public static int parseFontStyle(String input) {
        // Any name the table does not contain parses to 0 without reaching indexOf.
        return fontStyleTable.contains(input) ? fontStyleTable.indexOf(input) : 0;
    }

    public static String formatFontStyle(int input) {
        return fontStyleTable.nameAt(input);
    }
}
