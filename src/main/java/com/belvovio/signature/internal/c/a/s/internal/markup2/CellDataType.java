/*
 * Converts the seven cell data type names in a fixed NameTable to byte codes and back; parseCode
 * narrows whatever indexOf returns to a byte without checking membership first.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CellDataType {
    private static final NameTable NAMES = new NameTable(0, new String[] { "b", "n", "e", "s", "str", "inlineStr", "d" });

    public static byte parseCode(String name) {
        return (byte) NAMES.indexOf(name);
    }

    public static String toName(byte code) {
        return NAMES.nameAt(code);
    }
}
