/*
 * Converts line join keywords to byte codes and back through a name table. Parsing casts indexOf
 * straight to byte, with no fallback for a keyword the table lacks.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class LineJoinValues
{
    public static byte parseLineJoin(String value)
    {
        return (byte)valueTable.indexOf(value);
    }
    
    public static String formatLineJoin(byte value)
    {
        return valueTable.nameAt(value);
    }
    
    private static final NameTable valueTable = new NameTable
    (
        new String[]
        {
            "round",
            "bevel",
            "miter"
        }
    );
}
