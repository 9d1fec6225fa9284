/*
 * Maps table layout names to integer codes and back through one NameTable, and parseLayoutType
 * returns 0 for names the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TableLayoutType {
    private static final NameTable LAYOUT_TYPES = new NameTable(1, new String[]{"manual", "auto", "autoNoTable"});

    public static int parseLayoutType(String str) {
        return LAYOUT_TYPES.contains(str) ? LAYOUT_TYPES.indexOf(str) : 0;
    }

    public static String formatLayoutType(int i) {
        return LAYOUT_TYPES.nameAt(i);
    }
}
