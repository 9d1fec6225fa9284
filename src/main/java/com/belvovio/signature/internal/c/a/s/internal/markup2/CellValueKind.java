/*
 * Maps the cell value-kind keywords "value" and "formula" to integer codes and back through a name
 * table. Parsing returns 0 for unknown names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class CellValueKind {
    private static final NameTable NAMES = new NameTable(1, new String[]{"value", "formula"});

    public static int parseValueKind(String value) {
        return NAMES.contains(value) ? NAMES.indexOf(value) : 0;
    }

    public static String formatValueKind(int value) {
        return NAMES.nameAt(value);
    }
}
