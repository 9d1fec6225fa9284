/*
 * Converts the side keywords "l" and "r" to integer codes through a NameTable, and back again.
 * parse returns 0 for any string not in the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TabSideEnum {
    private static final NameTable NAMES = new NameTable(
            1,
            new String[] {"l", "r"}
    );

    public static int parse(String value) {
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    public static String toName(int index) {
        return NAMES.nameAt(index);
    }
}
