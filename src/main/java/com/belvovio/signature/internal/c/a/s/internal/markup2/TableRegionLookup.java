/*
 * Converts table-region names to integer codes and back using one static three-entry NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class TableRegionLookup
{
    private static final NameTable table;
    
    public static int parseRegionType(final String name) {
        // Any name outside the table parses to 0 rather than going through indexOf.
        return TableRegionLookup.table.contains(name) ? TableRegionLookup.table.indexOf(name) : 0;
    }
    
    public static String formatRegionType(final int regionType) {
        return TableRegionLookup.table.nameAt(regionType);
    }
    
    static {
        table = new NameTable(1, new String[] { "row", "column", "table" });
    }
}
