/*
 * Maps the "auto"/"custom" keyword table to integer codes and back.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class AutoCustomType
{
    private static final NameTable TYPE_VALUES = new NameTable(1, new String[] { "auto", "custom" });

    public static int parseType(String value)
    {
        // An unknown value maps to 0 rather than failing.
        return TYPE_VALUES.contains(value) ? TYPE_VALUES.indexOf(value) : 0;
    }

    public static String formatType(int value)
    {
        return TYPE_VALUES.nameAt(value);
    }
}
