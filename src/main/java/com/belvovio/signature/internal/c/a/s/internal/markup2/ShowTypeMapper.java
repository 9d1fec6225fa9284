/*
 * Maps show type names to int codes and back; parseShowType returns 0 for any name the table does
 * not contain, instead of using the table's own lookup result.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ShowTypeMapper
{
    private static final NameTable showTypes = new NameTable(1, new String[]
    {
            "preview", "cover"
    });

    public static int parseShowType(String value)
    {
        return showTypes.contains(value) ? showTypes.indexOf(value) : 0;
    }

    public static String formatShowType(int value)
    {
        return showTypes.nameAt(value);
    }
}
