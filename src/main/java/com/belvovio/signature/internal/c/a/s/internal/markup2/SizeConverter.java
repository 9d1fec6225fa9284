package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Converts the size values.
 */
public class SizeConverter {
    /**
     * Position in this table is the byte code: "sm" is 0, "med" is 1 and "lg" is 2.
     */
    private static final NameTable converter = new NameTable(new String[]{"sm", "med", "lg"});

    /**
     * Converts size string to constant.
     */
    public static byte parseSize(String size) {
        return (byte) converter.indexOf(size);
    }

    /**
     * Converts the constant to size string.
     */
    public static String formatSize(byte size) {
        return converter.nameAt(size);
    }
}
