/*
 * Maps rotation direction keywords to integer codes and back through one shared static name table;
 * parse returns 0 for any string the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class RotationDirectionEnum {
    private static final NameTable directionMap = new NameTable(1, new String[]{"clockwise",
            "counter-clockwise"});

    public static int parse(String value) {
        return !directionMap.contains(value) ? 0 : directionMap.indexOf(value);
    }

    public static String format(int value) {
        return directionMap.nameAt(value);
    }
}
