/*
 * Converts between the wrap keywords none, left, right and all and int codes, using one shared
 * NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WrapTypeMapper {
    private static final NameTable wrapValues = new NameTable(1, new String[]{"none", "left", "right", "all"});

    public static int parseWrapType(String value) {
        // Unknown values map to 0 rather than failing.
        return wrapValues.contains(value) ? wrapValues.indexOf(value) : 0;
    }

    public static String formatWrapType(int value) {
        return wrapValues.nameAt(value);
    }
}
