/*
 * Converts between unit kind names and indices through a NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class UnitKindMapper {
    private static final NameTable NAMES = new NameTable(new String[]{"auto", "cust", "percent", "pos", "val"});

    public static int parse(String name) {
        // Passes any name straight to indexOf, with no contains check first.
        return NAMES.indexOf(name);
    }

    public static String format(int index) {
        return NAMES.nameAt(index);
    }
}
