/*
 * Maps the rotation keywords cw and ccw to byte codes by their position in a name table, and maps
 * a byte code back to its keyword.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class RotationDirectionValues {
    private static final NameTable VALUES = new NameTable(new String[]{"cw", "ccw"});

    public static byte parse(String value) {
        return (byte) VALUES.indexOf(value);
    }

    public static String format(byte value) {
        return VALUES.nameAt(value);
    }
}
