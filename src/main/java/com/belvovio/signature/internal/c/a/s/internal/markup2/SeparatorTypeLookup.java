/*
 * Converts separator-type names, including the numeric strings, to integer codes and back using
 * one static NameTable.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;

public class SeparatorTypeLookup
{
    private static final NameTable table;
    
    public static int parseSeparatorType(final String name) {
        // Names missing from the table parse to 0 instead of the indexOf result.
        return SeparatorTypeLookup.table.contains(name) ? SeparatorTypeLookup.table.indexOf(name) : 0;
    }
    
    public static String formatSeparatorType(final int separatorType) {
        return SeparatorTypeLookup.table.nameAt(separatorType);
    }
    
    static {
        table = new NameTable(1, new String[] { "1", "2", "3", "separator" });
    }
}
