/*
 * Converts text color mode names to int codes and back through a single NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Defines various text color mode settings.
 */
public class TextColorModes
{
    private static final NameTable TABLE = new NameTable(
        1,
        new String[] {
            "none",
            "browser",
            "presentationText",
            "presentationAccent",
            "whiteTextOnBlack",
            "blackTextOnWhite",
        });

    public static int parse(String s)
    {
        // Returns the table index for a listed name, and 0 for any name the table does not
        // contain.
        return (TABLE.contains(s) ? TABLE.indexOf(s) : 0);
    }

    public static String format(int val)
    {
        return TABLE.nameAt(val);
    }
}
