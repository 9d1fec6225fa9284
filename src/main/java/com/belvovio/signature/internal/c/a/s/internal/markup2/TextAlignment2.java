package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Maps text alignment names to their values and back; unknown names parse as 0.
public class TextAlignment2
{
    private static final NameTable VALUES = new NameTable(1, new String[]{"start", "center", "end"});

    public static int parseTextAlignment(String value)
    {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatTextAlignment(int value)
    {
        return VALUES.nameAt(value);
    }
}
