/*
 * Converts between border-style keywords and integer codes through one static name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BorderStyle3
{
    private static final NameTable names = new NameTable(1,
            new String[]{"single", "double", "singleAccounting", "doubleAccounting", "none"});

    public static int parseBorderStyle(String s)
    {
        // Text not found in the table yields 0 rather than an exception.
        return (names.contains(s)) ? names.indexOf(s) : 0;
    }

    public static String formatBorderStyle(int value)
    {
        return names.nameAt(value);
    }
}
