/*
 * Converts the vertical-align names baseline, superscript and subscript to integer codes and back
 * through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VerticalAlignConverter {
    private static final NameTable verticalAlignTable = new NameTable(1, new String[]{"baseline", "superscript", "subscript"});

    public static int parseVerticalAlign(String input)
    {
        // Names not in the table yield 0 without a call to indexOf.
        return verticalAlignTable.contains(input) ? verticalAlignTable.indexOf(input) : 0;
    }

    public static String formatVerticalAlign(int input)
    {
        return verticalAlignTable.nameAt(input);
    }
}
