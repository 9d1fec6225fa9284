/*
 * Maps the four boolean spellings held in a name table to integer codes and back. Any string the
 * table does not contain is parsed as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BooleanEnum {
    private static final NameTable booleanValues = new NameTable(1, new String[]{"t", "true", "f", "false"});

    /**
     * Returns the table's index for a listed spelling, and falls back to 0 for anything else.
     */
    public static int parseBoolean(String value) {
        if (booleanValues.contains(value)) {
            return booleanValues.indexOf(value);
        }
        return 0;
    }

    public static String formatBoolean(int value) {
        return booleanValues.nameAt(value);
    }
}
