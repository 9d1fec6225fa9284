/*
 * Converts the three wrap direction keywords to byte codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class WrapDirectionEnum
{
    private static final NameTable directions = new NameTable(new String[]{"none", "in", "out"});

    public static byte parseDirection(String value)
    {
        // Unlike the other keyword converters here, this has no contains check; the table's index
        // is cast straight to a byte.
        return (byte) directions.indexOf(value);
    }

    public static String formatDirection(byte value)
    {
        return directions.nameAt(value);
    }
}
