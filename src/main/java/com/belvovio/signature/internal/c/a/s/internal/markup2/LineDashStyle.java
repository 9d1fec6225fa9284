package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Maps line dash style names to their values and back; unknown names parse as 0.
public class LineDashStyle
{
    private static final NameTable VALUES = new NameTable(1, new String[]{"none", "solid", "dotted", "dashed", "dot-dashed"});

    public static int parseLineDashStyle(String value)
    {
        // The contains check keeps unknown names at 0 instead of whatever indexOf gives for a
        // missing name.
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatLineDashStyle(int value)
    {
        return VALUES.nameAt(value);
    }
}
