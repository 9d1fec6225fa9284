/*
 * Converts line-style names to integer codes and back through a NameTable; parseValue returns 0
 * for any name the table does not contain, and formatValue returns the table's name at the given
 * code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class LineStyleEnum
{
    private final static com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable VALUES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[]{"simple", "hanging"});

    public static int parseValue(String value)
    {
        return VALUES.contains(value) ? VALUES.indexOf(value) : 0;
    }

    public static String formatValue(int value)
    {
        return VALUES.nameAt(value);
    }
}
