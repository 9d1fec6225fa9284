package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LabelPositionValues
{
    private final static NameTable lookup = new NameTable(1,
        new String[]
        {
            "none",
            "lvl",
            "ctr"
        }
    );

    public static int parse(String value)
    {
        // Unknown spellings map to 0 instead of raising an error.
        return lookup.contains(value) ? lookup.indexOf(value) : 0;
    }

    public static String format(int value)
    {
        return lookup.nameAt(value);
    }
}
