package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Status of the enabled state.
 * 
 */
public class EnabledStateEnum
{
    /**
     * Strings not in this table parse to 0; format turns an int back into a name through the same
     * table.
     */
    private static final NameTable values = new NameTable(1, new String[] { "enabled", "disabled" });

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
