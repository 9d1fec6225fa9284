/*
 * Converts between the three calculation mode names in a name table and their integer codes. Any
 * unlisted name is parsed as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CalculationMode {
    private static final NameTable modeValues = new NameTable(1, new String[]{"iterative", "once-concurrent", "once-successive"});

    /**
     * Returns the table index of a known mode name, and returns 0 when the name is not in the
     * table.
     */
    public static int parseMode(String value) {
        if (modeValues.contains(value)) {
            return modeValues.indexOf(value);
        }
        return 0;
    }

    public static String formatMode(int mode) {
        return modeValues.nameAt(mode);
    }
}
