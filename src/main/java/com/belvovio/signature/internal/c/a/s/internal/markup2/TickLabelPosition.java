/*
 * Maps the tick label positions "high", "low", "nextTo" and "none" to int codes and back through
 * one NameTable. Unlike the sibling enum helpers, parse has no contains check, so it returns
 * whatever indexOf gives for an unknown value.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TickLabelPosition {
    public static int parse(String value) {
        return values.indexOf(value);
    }

    public static String format(int value) {
        return values.nameAt(value);
    }

    private static final NameTable values = new NameTable(new String[] { "high", "low", "nextTo", "none" });
}
