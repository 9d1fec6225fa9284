/*
 * Maps comparison operator keywords to integer codes and back through one shared name table.
 * Parsing falls back to 0 for a keyword the table does not hold, while formatting passes the code
 * straight to the table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class ComparisonOperatorValues
{
    public static int parseComparisonOperator(String value)
    {
        if (valueTable.contains(value))
        {
            return valueTable.indexOf(value);
        }
        
        return 0;
    }
    
    public static String formatComparisonOperator(int value)
    {
        return valueTable.nameAt(value);
    }
    
    private static final NameTable valueTable = new NameTable
    (
        1,
        new String[]
        {
            "equal",
            "lessThan",
            "lessThanOrEqual",
            "notEqual",
            "greaterThanOrEqual",
            "greaterThan"
        }
    );
}
