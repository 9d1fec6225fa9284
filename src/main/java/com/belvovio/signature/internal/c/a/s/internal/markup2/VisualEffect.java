/*
 * Maps a mode name to its index and back, using the names flat (0) and 3d (1).
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VisualEffect
{
    public static int parseMode(String value)
    {
        // An unknown name gives 0, the same as flat.
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String formatMode(int value)
    {
        return values.nameAt(value);
    }

    private static final NameTable values = new NameTable(1,
        new String[] { "flat", "3d" });
}
