/*
 * Converts between control-alignment keywords and their integer codes through one shared name
 * table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ControlAlignment {
    private static final NameTable alignmentTable = 
            new NameTable(1, new String[] {
        "noControl",
        "left",
        "center",
        "distributed"
    });

    /**
     * Any string not in the table yields 0 instead of failing.
     */
    public static int parseControlAlignment(String s) {
        return alignmentTable.contains(s)
                ? alignmentTable.indexOf(s)
                : 0;
    }

    public static String formatControlAlignment(int mode) {
        return alignmentTable.nameAt(mode);
    }
}
