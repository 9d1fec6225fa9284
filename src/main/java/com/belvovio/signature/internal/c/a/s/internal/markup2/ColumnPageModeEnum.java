/*
 * Maps the break-mode names "auto", "column" and "page" to integer codes through a NameTable, and
 * back again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ColumnPageModeEnum {
    private static final NameTable modeTable =
            new NameTable(1,
                    new String[]{
                            "auto",
                            "column",
                            "page"});

    public static int parseBreakMode(String value) {
        // A name not in the table gives 0 instead of being passed to indexOf.
        return modeTable.contains(value) ? modeTable.indexOf(value)
                : 0;
    }

    public static String formatBreakMode(int value) {
        return modeTable.nameAt(value);
    }
}
