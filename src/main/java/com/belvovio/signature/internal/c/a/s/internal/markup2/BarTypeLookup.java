/*
 * Converts bar-type names to integer codes and back using one static NameTable built in the static
 * initializer.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class BarTypeLookup
{
    private static final NameTable table;
    
    public static int parseBarType(final String name) {
        // A name the table lacks parses to 0 rather than to the indexOf result.
        return BarTypeLookup.table.contains(name) ? BarTypeLookup.table.indexOf(name) : 0;
    }
    
    public static String formatBarType(final int barType) {
        return BarTypeLookup.table.nameAt(barType);
    }
    
    static {
        table = new NameTable(1, new String[] { "bar", "skw", "lin", "noBar" });
    }
}
