/*
 * Converts fill-rule keywords to integer codes and back through a shared NameTable; any value that
 * is not in the table parses as 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class FillRuleKind {

    public static int parseFillRule(String value) {
        return table.contains(value) ? table.indexOf(value) : 0;
    }

    public static String formatFillRule(int kind) {
        return table.nameAt(kind);
    }

    private static final NameTable table = new NameTable(1, new String[]{"nonzero", "evenodd"});

}
