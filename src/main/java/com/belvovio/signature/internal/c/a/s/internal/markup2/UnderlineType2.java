/*
 * Converts underline names to integer codes and back through one shared NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class UnderlineType2 {
    private static final NameTable underlineNames = new NameTable(1, new String[]{ "none", "single", "double" });

    public static int parseUnderline(String s) {
        // contains is checked first, so names absent from the table give 0.
        return underlineNames.contains(s) ? underlineNames.indexOf(s) : 0;
    }

    public static String formatUnderline(int underline) {
        return underlineNames.nameAt(underline);
    }
}
