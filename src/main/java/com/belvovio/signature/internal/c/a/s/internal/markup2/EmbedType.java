package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

// Maps embed type names to their values and back; unknown names parse as 0.
public class EmbedType
{
    private static final NameTable VALUES = new NameTable(1, new String[]{"embed"});

    public static int parseEmbedType(String value)
    {
        // Only "embed" is listed, so any other name parses as 0 through the contains check.
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatEmbedType(int value)
    {
        return VALUES.nameAt(value);
    }
}
