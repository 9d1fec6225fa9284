/*
 * Converts between update-mode keywords and their integer codes through one shared name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class UpdateMode2 {
    private static final NameTable modeTable = new NameTable(1, new String[] {
        // 0
        "manual",
        // 1
        "automatic",
        // 2
        "semi-automatic"
    });

    /**
     * Any string not in the table yields 0 instead of failing.
     */
    public static int parseUpdateMode(String s) {
        return modeTable.contains(s)
                ? modeTable.indexOf(s)
                : 0;
    }

    public static String formatUpdateMode(int mode) {
        return modeTable.nameAt(mode);
    }
}
