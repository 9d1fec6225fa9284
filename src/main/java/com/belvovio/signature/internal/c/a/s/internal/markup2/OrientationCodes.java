/*
 * Converts the two orientation names to and from byte codes based on their position in NAMES.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Orientation values: horizontal or vertical.
 */
public class OrientationCodes {
    static final NameTable NAMES = new NameTable (new String[]{"horz", "vert"});

    public static byte parse(String value) {
        // The int index is narrowed to a byte, which is lossless for a two-entry table.
        return (byte) NAMES.indexOf(value);
    }

    public static String format(byte value) {
        return NAMES.nameAt(value);
    }
}
