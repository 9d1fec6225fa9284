/*
 * Maps color model names to int codes through a shared name table and back. A name that is not in
 * the table parses to 0 instead of to a table index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ColorModel2
{
    private static final NameTable colorModels = new NameTable(1, new String[] {"rgb", "hsl"});

    public static int parseColorModel(String str)
    {
        return colorModels.contains(str) ? colorModels.indexOf(str) : 0;
    }

    public static String formatColorModel(int type)
    {
        return colorModels.nameAt(type);
    }
}
