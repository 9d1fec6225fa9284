package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

/**
 * Types of the error bar.
 * 
 */
public class ErrorBarTypeEnum
{
    private static final NameTable values = new NameTable(1, new String[] { "cust", "fixedVal", "percentage",
        "stdDev", "stdErr" });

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
