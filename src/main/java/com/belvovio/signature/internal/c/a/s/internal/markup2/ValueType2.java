/*
 * Converts between the seven value-type words and integer codes; parse gives 0 for any word not in
 * the table, and format reverses the lookup through nameAt.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ValueType2
{
    private static final NameTable VALUE_TYPES = new NameTable(1, new String[]{"float","percentage","currency","date","time","boolean",
            "string"});

    public static int parse(String value)
    {
        return VALUE_TYPES.contains(value) ? VALUE_TYPES.indexOf(value) : 0;
    }

    public static String format(int value)
    {
        return VALUE_TYPES.nameAt(value);
    }
}
