/*
 * Translates visibility mode keywords to integer codes and back through one name table. A keyword
 * the table lacks parses to 0, and formatting asks the table for the name at the given code.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class VisibilityModeValues
{
    public static int parseVisibilityMode(String value)
    {
        if (valueTable.contains(value))
        {
            return valueTable.indexOf(value);
        }
        
        return 0;
    }
    
    public static String formatVisibilityMode(int value)
    {
        return valueTable.nameAt(value);
    }
    
    private static final NameTable valueTable = new NameTable
    (
        1,
        new String[]
        {
            "never",
            "always",
            "whenNotActive",
            "default"
        }
    );
}
