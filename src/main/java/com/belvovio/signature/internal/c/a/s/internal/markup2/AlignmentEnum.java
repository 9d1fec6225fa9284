package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Horizontal alignment values.
 * 
 */
public class AlignmentEnum
{
    private static final NameTable values = new NameTable(1, new String[] { "left", "center", "right" });

    /**
     * Converts string into enumeration value.
     * 
     * @param value String to parse.
     */
    public static int parse(String value)
    {
        return values.contains(value) ? values.indexOf(value) : 0;
    } 

    /**
     * Converts enumeration value into string.
     * 
     * @param value Value to convert.
     */
    public static String format(int value)
    {
        return values.nameAt(value);
    } 
}
