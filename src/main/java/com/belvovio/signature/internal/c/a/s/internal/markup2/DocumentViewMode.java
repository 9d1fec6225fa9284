/*
 * Converts between document view-mode keywords and their integer codes through one shared name
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DocumentViewMode {
    private static final NameTable modeTable = new NameTable(1, new String[] {
        // 0
        "view",
        // 1
        "edit",
        // 2
        "backwardCompatible"
    });

    /**
     * Any string not in the table yields 0 instead of failing.
     */
    public static int parseViewMode(String s) {
        return modeTable.contains(s)
                ? modeTable.indexOf(s)
                : 0;
    }

    public static String formatViewMode(int mode) {
        return modeTable.nameAt(mode);
    }
}
