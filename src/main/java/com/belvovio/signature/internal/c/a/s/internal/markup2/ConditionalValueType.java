/*
 * Converts conditional value type names to int codes and back through one name table.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ConditionalValueType
{
    private static final com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable VALUE_NAMES = new com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable(1, new String[] {"num",
        "percent", "max", "min", "formula", "percentile"});
    
    public static int parseValueType(String value)
    {
        // A name not in the table maps to 0, so unknown input is never passed on as indexOf's own
        // result for a miss.
        return VALUE_NAMES.contains(value) ? VALUE_NAMES.indexOf(value) : 0;
    }
    
    public static String formatValueType(int value)
    {
        return VALUE_NAMES.nameAt(value);
    }
}
