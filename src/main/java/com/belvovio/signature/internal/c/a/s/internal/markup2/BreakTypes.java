/*
 * Maps break-type keywords to integer codes and back through one shared NameTable; parsing returns
 * 0 for any string the table does not contain, and formatting returns the name the table stores
 * for the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BreakTypes
{
    private static final NameTable TYPE_NAMES;

    public static int parseBreakType(final String value) {
        return BreakTypes.TYPE_NAMES.contains(value) ? BreakTypes.TYPE_NAMES.indexOf(value) : 0;
    }

    public static String formatBreakType(final int value) {
        return BreakTypes.TYPE_NAMES.nameAt(value);
    }

    static {
        TYPE_NAMES = new NameTable(1, new String[] { "auto", "column", "page" });
    }
}
