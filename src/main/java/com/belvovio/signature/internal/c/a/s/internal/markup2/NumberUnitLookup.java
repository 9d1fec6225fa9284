/*
 * Converts number-unit names to integer codes and back using one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class NumberUnitLookup
{
    private static final NameTable table;
    
    public static int parseUnit(final String name) {
        // Unlike the other lookups there is no contains check, so an unknown name yields whatever
        // indexOf returns for it.
        return NumberUnitLookup.table.indexOf(name);
    }
    
    public static String formatUnit(final int unit) {
        return NumberUnitLookup.table.nameAt(unit);
    }
    
    static {
        table = new NameTable(1, new String[] { "hundreds", "thousands", "tenThousands", "hundredThousands", "millions", "tenMillions", "hundredMillions", "billions", "trillions" });
    }
}
