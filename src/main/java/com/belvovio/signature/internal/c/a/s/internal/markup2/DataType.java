/*
 * Maps value-type keywords such as "integer" and "boolean" to integer codes and back through a
 * name table. Unknown names parse to 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class DataType {
    private static final NameTable NAMES = new NameTable(1, new String[]{"integer", "decimal", "double", "boolean"});

    public static int parseValueType(String value) {
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    public static String formatValueType(int value) {
        return NAMES.nameAt(value);
    }
}
