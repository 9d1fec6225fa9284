/*
 * Converts the mode names "none" and "always" to byte codes through a NameTable, and back again.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NoneOrAlwaysEnum {
    private static final NameTable modeTable =
            new NameTable(new String[]{
                    "none",
                    "always"});

    public static byte parseMode(String value) {
        // Narrows the table index to a byte.
        return (byte) modeTable.indexOf(value);
    }

    public static String formatMode(byte value) {
        return modeTable.nameAt(value);
    }
}
