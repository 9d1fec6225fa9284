/*
 * Converts page-order names to integer codes and back through one NameTable; parseOrder gives 0
 * for an unknown name, and formatOrder looks the code up as an index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class PageOrderConverter {
    private static final NameTable orderTable = new NameTable(1, new String[]{"downThenOver", "overThenDown"});

    public static int parseOrder(String value) {
        return orderTable.contains(value) ? orderTable.indexOf(value) : 0;
    }

    public static String formatOrder(int order) {
        return orderTable.nameAt(order);
    }
}
