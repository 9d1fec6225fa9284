/*
 * Maps between these two words and integer codes: parse returns the table index, or 0 for an
 * unknown word, and format looks the name up by index.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class Rating
{
    private static final NameTable VALUES = new NameTable(1, new String[]{"correct", "attractive"});

    public static int parse(String value)
    {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }


    public static String format(int value)
    {
        return VALUES.nameAt(value);
    }
}
