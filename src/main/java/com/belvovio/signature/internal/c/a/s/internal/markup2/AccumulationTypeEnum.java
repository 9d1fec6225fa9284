/*
 * Maps accumulation keyword strings to integer codes and back through one shared static name
 * table; parse returns 0 for any string the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AccumulationTypeEnum {
    private static final NameTable accumulationMap = new NameTable(1, new String[]{"none",
            "sum"});

    public static int parse(String value) {
        return !accumulationMap.contains(value) ? 0 : accumulationMap.indexOf(value);
    }

    public static String format(int value) {
        return accumulationMap.nameAt(value);
    }
}
