/*
 * Converts between the boundary names "inclusive" and "exclusive" and NameTable integer codes;
 * parse yields 0 for any name the table does not contain.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BoundaryMode
{
    private static final NameTable values = new NameTable(1, new String[] { "inclusive", "exclusive" });

    public static int parse(String value)
    {
        return values.contains(value) ? values.indexOf(value) : 0;
    }

    public static String format(int value)
    {
        return values.nameAt(value);
    }
}
