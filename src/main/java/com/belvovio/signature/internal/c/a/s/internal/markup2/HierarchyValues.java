/*
 * Converts hierarchy keywords to integer codes and back using one name table. A keyword the table
 * lacks parses to 0, and formatting asks the table for the name at the code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class HierarchyValues
{
    public static int parseHierarchy(String value)
    {
        if (valueTable.contains(value))
        {
            return valueTable.indexOf(value);
        }
        
        return 0;
    }
    
    public static String formatHierarchy(int value)
    {
        return valueTable.nameAt(value);
    }
    
    private static final NameTable valueTable = new NameTable
    (
        1,
        new String[]
        {
            "self",
            "ch",
            "des"
        }
    );
}
